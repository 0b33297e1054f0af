/*
 * Device stand-in: a BLE peripheral on Robolectric's Bluetooth shadows. It advertises (the shadow LE scanner
 * hands its advertisement to every scan that starts, so FastBle's scan finds it), accepts a GATT connection
 * with one service holding a write and a notify characteristic, hears what the app writes (StandInGatt) and
 * answers by notifications, cut to the negotiated MTU.
 */
package com.syralix.standin

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap

abstract class BleStandIn(
    val mac: String,
    val name: String,
    private val serviceUuid: UUID,
    private val writeUuid: UUID,
    private val notifyUuid: UUID
) {
    private val handler = Handler(Looper.getMainLooper())
    private var mtu = 23
    var gatt: BluetoothGatt? = null
        private set
    private var linked = false

    /** The advertisement: AD structures as the device sends them. */
    protected abstract fun advertisement(): ByteArray

    /** What the app wrote; the device answers with notify(). */
    protected abstract fun onWrite(data: ByteArray)

    /** Called once the link is up. */
    protected open fun onConnected() {}

    /** Starts advertising, and takes the connections the app makes to this address. */
    fun advertise(context: Context) {
        val adapter = StandInDevices.adapter(context)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { newGatt ->
            gatt = newGatt
            linked = true
            links[newGatt] = this
            val service = service()
            shadowOf(newGatt).addDiscoverableService(service)
            shadowOf(newGatt).allowCharacteristicNotification(service.getCharacteristic(notifyUuid))
            shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
            handler.post { onConnected() }
        }
        shadowOf(adapter.bluetoothLeScanner).addScanResult(
            ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, System.nanoTime())
        )
    }

    fun setMtu(value: Int) {
        mtu = value
    }

    /** The app disconnects the link: the device answers STATE_DISCONNECTED a moment later, over the air. */
    fun disconnected(on: BluetoothGatt) {
        if (on != gatt || !linked) return
        linked = false
        handler.postDelayed({
            shadowOf(on).gattCallback?.onConnectionStateChange(on, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        }, 100)
    }

    fun written(on: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic.uuid == writeUuid) handler.post { onWrite(value) }
    }

    /** Sends bytes to the app on the notify characteristic, in pieces of the MTU less 3 header bytes. */
    protected fun notify(data: ByteArray) {
        val link = gatt ?: return
        val characteristic = link.getService(serviceUuid)?.getCharacteristic(notifyUuid) ?: return
        val callback = shadowOf(link).gattCallback ?: return
        val size = mtu - 3
        var from = 0
        while (from < data.size) {
            val piece = data.copyOfRange(from, minOf(data.size, from + size))
            characteristic.value = piece
            callback.onCharacteristicChanged(link, characteristic, piece)
            from += size
        }
    }

    /** Runs a task now and then every periodMs until the app closes the link (a heartbeat). */
    protected fun every(periodMs: Long, task: () -> Unit) {
        handler.post(object : Runnable {
            override fun run() {
                val link = gatt ?: return
                if (shadowOf(link).isClosed) return
                task()
                handler.postDelayed(this, periodMs)
            }
        })
    }

    private fun service() = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(
            BluetoothGattCharacteristic(
                writeUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE
            )
        )
        addCharacteristic(
            BluetoothGattCharacteristic(
                notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
            )
        )
    }

    companion object {
        private val links: MutableMap<BluetoothGatt, BleStandIn> = Collections.synchronizedMap(WeakHashMap())

        /** The stand-in a GATT link goes to, if any. */
        fun of(gatt: BluetoothGatt): BleStandIn? = links[gatt]
    }
}
