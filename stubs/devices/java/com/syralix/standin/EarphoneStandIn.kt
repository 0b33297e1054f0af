/*
 * Device stand-in: the open earphones (the 6701 family's OWS earphones) over Bluetooth Classic, on Robolectric's
 * Bluetooth shadows. The phone is linked to them over A2DP (the A2DP profile lists them, as the home's earphone
 * card reads them), and their SPP service is the RFCOMM socket the app opens (ShadowBluetoothSocket's pipes). Once
 * the app has connected, the earphones send their status (0xA0 0x07: each ear's online flag, battery, firmware version
 * and SN, as OTAManager reads it) and again every five seconds.
 */
package com.syralix.standin

import android.app.Application
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.syralix.blemic.earphone.device.ConnectionTask
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import java.io.IOException
import java.util.UUID

class EarphoneStandIn(val mac: String = "50:C0:F0:00:00:01") {
    var leftBattery = 80
    var rightBattery = 75
    /** Firmware version as the ears report it, least significant part first (3.2.1.0 reads "0.1.2.3"). */
    var version = byteArrayOf(3, 2, 1, 0)
    val leftSn = "EARL00000001"
    val rightSn = "EARR00000001"

    /** The earphones are on, linked to the phone over A2DP, with their SPP service open. */
    fun attach(app: Application) {
        val adapters = listOf(
            BluetoothAdapter.getDefaultAdapter(),
            (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        ).distinct()
        val device = adapters[0].getRemoteDevice(mac)
        shadowOf(device).setName(app.getString(com.syralix.application.common.R.string.product_ows_ear))
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED)
        for (adapter in adapters) {
            shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
            shadowOf(adapter).setBondedDevices(setOf(device))
        }
        // Robolectric hands out one RFCOMM socket for every device: the one the app's ConnectionTask opens.
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString(ConnectionTask.SPP_UUID))
        Thread({ serve(socket) }, "earphone stand-in").apply { isDaemon = true }.start()
    }

    /**
     * One thread writes to the app and reads from it (a pipe breaks when the thread at its other end has ended).
     */
    private fun serve(socket: android.bluetooth.BluetoothSocket) {
        val toApp = shadowOf(socket).inputStreamFeeder
        val fromApp = shadowOf(socket).outputStreamSink
        var nextStatus = 0L
        try {
            while (true) {
                if (!socket.isConnected) {
                    nextStatus = 0L
                    Thread.sleep(50)
                    continue
                }
                val now = System.currentTimeMillis()
                if (now >= nextStatus) {
                    toApp.write(status())
                    toApp.flush()
                    nextStatus = now + 5000
                }
                // what the app writes (only an upgrade's frames, which need a firmware package the server does not have)
                while (fromApp.available() > 0) fromApp.read()
                Thread.sleep(20)
            }
        } catch (e: IOException) {
            println("[start] device: earphone link closed (${e.message})")
        }
    }

    /**
     * 0xA0 0x07, two bytes the app skips, then left ear and right ear: online flag (the app's earIsOnline), battery,
     * version (4 bytes), SN (16 bytes).
     */
    fun status(): ByteArray =
        byteArrayOf(0xA0.toByte(), 0x07, 0, 0) + ear(leftBattery, leftSn) + ear(rightBattery, rightSn)

    private fun ear(battery: Int, sn: String) =
        byteArrayOf(1, battery.toByte()) + version + sn.toByteArray().copyOf(16)
}
