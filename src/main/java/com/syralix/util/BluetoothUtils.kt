package com.syralix.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 蓝牙开关相关的工具方法
 */
object BluetoothUtils {

    fun bluetoothAdapter(context: Context): BluetoothAdapter? {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter
    }

    /** A null context, or a phone without Bluetooth, counts as Bluetooth off. */
    fun isBluetoothEnabled(context: Context?): Boolean {
        return context != null && bluetoothAdapter(context)?.isEnabled == true
    }

    /**
     * Registers, on the given activity or fragment, a launcher that asks the user to turn Bluetooth
     * on; the result goes to onResult. Must be called before the caller is started.
     */
    fun createOpenBluetoothSettingLauncher(
        caller: ActivityResultCaller,
        onResult: (ActivityResult) -> Unit
    ): IntentStartActivityForResultLauncher {
        val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onResult(it)
        }
        return IntentStartActivityForResultLauncher(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), launcher)
    }

    /** Emits true when Bluetooth turns on and false when it turns off, until collection stops. */
    fun listenBluetoothStateChange(context: Context): Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> trySend(true)
                    BluetoothAdapter.STATE_OFF -> trySend(false)
                }
            }
        }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
