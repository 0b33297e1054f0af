/*
 * Abstracts a USB link to a device. It covers connecting, sending raw bytes, reporting packet
 * sizes, handing out protocol senders, and notifying data and connect listeners.
 */
package com.syralix.application.service.usb

import com.syralix.application.service.IService
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixUsbDeviceInfo
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.application.service.usb.callback.IUsbConnectListener

interface MicUsbService : IService {

    fun connectDevice(): SyraLixUsbDeviceInfo?

    fun registerDataChangeListener(callback: IDeviceDataCallback)

    fun unregisterDataChangeListener(callback: IDeviceDataCallback)

    /**
     * The default body ignores the listener, so connect events arrive only if an implementation
     * overrides both register and unregister; order defaults to 100.
     */
    fun registerConnectChangeListener(change: IUsbConnectListener, order: Int = 100) {}

    fun unregisterConnectChangeListener(change: IUsbConnectListener) {}

    fun singlePackSize(): Int

    fun singlePackDataSize(): Int

    fun singleCmdStandardSize(): Int

    fun controlTranSize(): Int

    fun obtainUsbSender6118(): IProtocolSender

    fun obtainUsbSender6303(): IProtocolSender

    fun obtainUsbSender6201(): IProtocolSender

    fun sendData(data: ByteArray)

    fun isConnected(): Boolean

    /**
     * Like release below, this does nothing unless overridden.
     */
    fun updateTransportConfig(isTransferring: Boolean) {}

    fun release() {}
}
