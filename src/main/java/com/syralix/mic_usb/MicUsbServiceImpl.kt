/*
 * Implements MicUsbService by passing transfer sizes, sending, listener registration and release
 * to one MicUsbManager. Connection state comes from the global device info in ServiceManager, and
 * transport settings come from UsbHandlerManager. Protocol senders for 6118, 6201 and 6303 are
 * created lazily, one per type, each built around the same manager. Everything sent through them
 * therefore shares that manager.
 */
package com.syralix.mic_usb

import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixUsbDeviceInfo
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.application.service.usb.MicUsbService
import com.syralix.application.service.usb.callback.IUsbConnectListener
import com.syralix.mic_usb.manager.MicUsbManager
import com.syralix.mic_usb.messenger.UsbMessenger6118
import com.syralix.mic_usb.messenger.UsbMessenger6201
import com.syralix.mic_usb.messenger.UsbMessenger6303
import com.syralix.protocol.core.sound.sender.ProtocolSender6118
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.protocol.core.sound.sender.ProtocolSender6303

class MicUsbServiceImpl : MicUsbService {

    /**
     * Cached senders, each null until its matching getter first runs.
     */
    private var usbSender6118: ProtocolSender6118? = null
    private var usbSender6201: ProtocolSender6201? = null
    private var usbSender6303: ProtocolSender6303? = null

    /**
     * Single manager shared by this service and by every messenger it creates.
     */
    val manager = MicUsbManager()

    /**
     * Synchronized on this instance, so the null check and the assignment happen together and
     * concurrent callers receive a single UsbMessenger6201.
     */
    @Synchronized
    fun getUsbSender6201(): ProtocolSender6201 {
        return usbSender6201 ?: UsbMessenger6201(manager).also {
            usbSender6201 = it
        }
    }

    @Synchronized
    fun getUsbSender6118(): ProtocolSender6118 {
        return usbSender6118 ?: UsbMessenger6118(manager).also {
            usbSender6118 = it
        }
    }

    @Synchronized
    fun getUsbSender6303(): ProtocolSender6303 {
        return usbSender6303 ?: UsbMessenger6303(manager).also {
            usbSender6303 = it
        }
    }

    /**
     * Connection is judged from the global device info, not from the manager's own state.
     */
    override fun isConnected(): Boolean {
        return ServiceManager.globalService().deviceInfo().usbDevice != null
    }

    override fun controlTranSize(): Int {
        return UsbHandlerManager.controlTransSize;
    }

    override fun updateTransportConfig(isTransferring: Boolean) {
        UsbHandlerManager.updateTransportConfig(isTransferring);
    }

    /**
     * Only returns the USB device already recorded in the global device info, which is null
     * exactly when isConnected() returns false.
     */
    override fun connectDevice(): SyraLixUsbDeviceInfo? {
        return ServiceManager.globalService().deviceInfo().usbDevice
    }

    override fun singlePackSize(): Int {
        return manager.getWriteSize();
    }

    override fun singleCmdStandardSize(): Int {
        return manager.cmdSingleStandardSize()
    }

    override fun singlePackDataSize(): Int {
        return manager.usbSinglePackDataSize();
    }

    override fun sendData(data: ByteArray) {
        manager.sendData(data);
    }

    override fun registerConnectChangeListener(change: IUsbConnectListener, order: Int) {
        manager.registerConnectChangeListener(change, order);
    }

    override fun unregisterConnectChangeListener(change: IUsbConnectListener) {
        manager.unregisterConnectChangeListener(change);
    }

    override fun registerDataChangeListener(callback: IDeviceDataCallback) {
        manager.registerDataChangeListener(callback)
    }

    override fun unregisterDataChangeListener(callback: IDeviceDataCallback) {
        manager.unregisterDataChangeListener(callback)
    }

    override fun obtainUsbSender6201(): ProtocolSender6201 {
        return getUsbSender6201();
    }

    override fun obtainUsbSender6118(): ProtocolSender6118 {
        return getUsbSender6118();
    }

    /**
     * Returns the same cached 6303 messenger through the broader IProtocolSender type.
     */
    override fun obtainUsbSender6303(): IProtocolSender {
        return getUsbSender6303();
    }


    /**
     * Passes the call only to the manager; the cached senders stay in place.
     */
    override fun release() {
        manager.release()
    }
}
