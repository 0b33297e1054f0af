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
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Bluetooth adapter state for the device screens: whether it is on, its changes, and the system
 * request to switch it on.
 */
object BluetoothUtils {

    fun bluetoothAdapter(context: Context): BluetoothAdapter? {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter
    }

    /**
     * False without a context or without a Bluetooth adapter.
     */
    fun isBluetoothEnabled(context: Context?): Boolean {
        context ?: return false
        return bluetoothAdapter(context)?.isEnabled == true
    }

    /**
     * Must be called before the caller is started, as for any registerForActivityResult; the
     * callback gets the result of the system enable-Bluetooth request.
     */
    fun createOpenBluetoothSettingLauncher(
        caller: ActivityResultCaller,
        callback: (ActivityResult) -> Unit
    ): IntentStartActivityForResultLauncher {
        val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback(it)
        }
        return IntentStartActivityForResultLauncher(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), launcher)
    }

    /**
     * Emits true when the adapter has switched on and false when it has switched off; the
     * receiver is unregistered when collection stops.
     */
    fun listenBluetoothStateChange(context: Context): Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> trySend(true)
                    BluetoothAdapter.STATE_OFF -> trySend(false)
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
