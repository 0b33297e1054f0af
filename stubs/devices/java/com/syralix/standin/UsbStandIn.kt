/*
 * Device stand-in: a USB microphone or mixer attached through Robolectric's UsbManager shadow. It has the
 * vendor and product ids the app looks for and one HID interface with an interrupt IN and OUT endpoint;
 * the app's transfers on its connection (StandInUsbConnection) come to write() and read(): what the app
 * writes is handed to the device's command side, and its answers wait in a queue for the app's reads.
 */
package com.syralix.standin

import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.syralix.application.service.ServiceManager
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

abstract class UsbStandIn(
    val vendorId: Int,
    val productId: Int,
    val productName: String,
    val serial: String,
    private val inPacketSize: Int = 64,
    private val outPacketSize: Int = 64
) {
    val deviceName = "/dev/bus/usb/001/%03d".format(nextAddress++)
    private val toHost = LinkedBlockingQueue<ByteArray>()

    val usbDevice: UsbDevice by lazy {
        val endpoints = arrayOf(
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, inPacketSize, 1),
            UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, outPacketSize, 1)
        )
        val hid = UsbInterface(0, 0, productName, UsbConstants.USB_CLASS_HID, 0, 0).apply { setEndpoints(endpoints) }
        val configuration = UsbConfiguration(1, productName, 0x80, 50).apply { setInterfaces(arrayOf(hid)) }
        UsbDevice.Builder(
            deviceName, vendorId, productId, 0, 0, 0, MANUFACTURER, productName, "1.00",
            arrayOf(configuration), serial, false, true, false, false, false
        ).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?): String = serial
        })
    }

    /** Plugs the device in: the system lists it (with permission granted) and sends the attach broadcast. */
    fun attach(context: Context) {
        attached[deviceName] = this
        // plugged into a phone with nothing linked yet: the app's singletons outlive a test, with the last test's device
        ServiceManager.globalService().deviceInfo().usbDevice = null
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(usbManager).addOrUpdateUsbDevice(usbDevice, true)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice))
    }

    /** Unplugs it. */
    fun detach(context: Context) {
        attached.remove(deviceName)
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(usbManager).removeUsbDevice(usbDevice)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice))
    }

    /** One OUT transfer from the app. */
    fun write(packet: ByteArray) {
        receive(packet).forEach { send(it) }
    }

    /** One IN transfer: the next waiting packet, or -1 when none comes within the timeout. */
    open fun read(buffer: ByteArray, offset: Int, length: Int, timeoutMs: Int): Int {
        val packet = toHost.poll(maxOf(timeoutMs, 1).toLong(), TimeUnit.MILLISECONDS) ?: return -1
        val count = minOf(length, packet.size)
        System.arraycopy(packet, 0, buffer, offset, count)
        return count
    }

    /** One control IN transfer (the answer to the control write before it). */
    open fun controlRead(buffer: ByteArray, offset: Int, length: Int, timeoutMs: Int): Int =
        read(buffer, offset, length, timeoutMs)

    /** Queues bytes for the app, in packets of the IN endpoint's size. */
    fun send(bytes: ByteArray) {
        var from = 0
        while (from < bytes.size) {
            val to = minOf(bytes.size, from + inPacketSize)
            toHost.put(bytes.copyOfRange(from, to))
            from = to
        }
    }

    /** The device's command side: a packet from the app in, whole answers out. */
    protected abstract fun receive(packet: ByteArray): List<ByteArray>

    companion object {
        const val MANUFACTURER = "Syralix"
        private var nextAddress = 2
        private val attached = ConcurrentHashMap<String, UsbStandIn>()

        /** The stand-in plugged in under that device name, if any. */
        fun of(deviceName: String): UsbStandIn? = attached[deviceName]
    }
}
