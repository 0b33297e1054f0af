/*
 * Relays USB microphone events from EventBus to registered listeners and builds the protocol
 * frames to send. On attach and detach events it updates the cached USB device in the global
 * service and notifies the connect listeners, highest order value first. Received bytes are parsed
 * with the current product id and passed to every data listener as a USB response. The instance
 * subscribes to EventBus when it is constructed, so release must be called to unsubscribe it and
 * drop all listeners.
 */
package com.syralix.mic_usb.manager

import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.listener.IDeviceDataCallback
import com.syralix.application.service.model.SyraLixUsbDeviceInfo
import com.syralix.application.service.usb.callback.IUsbConnectListener
import com.syralix.mic_usb.entity.UsbResolveConfig
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.sound.MomaProtocol
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.usb.core.bridge.UsbManagerFactory
import com.syralix.usbmic.data.UsbWriteSizeData
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.HlUSBDataReceiveEvent
import com.syralix.usbmic.events.HlUSBDataSendEvent
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MicUsbManager {

    companion object {
        private const val TAG = "MicUsbManager"
    }

    /**
     * Pairs a connect listener with its priority; entries with a larger order value are notified
     * first.
     */
    private data class OrderedUsbConnectListener(
        val listener: IUsbConnectListener,
        val order: Int
    )

    /**
     * Holds the write size from the last UsbWriteSizeData event and stays 0 until one arrives.
     */
    private var usbWriteSize = 0

    //连接状态回调
    private val connectList = CopyOnWriteArrayList<OrderedUsbConnectListener>()
    /**
     * Copy-on-write lists let a callback register or unregister listeners while a notification
     * loop is still iterating.
     */
    private val notifyList = CopyOnWriteArrayList<IDeviceDataCallback>()

    init {
        EventBus.getDefault().register(this)
    }

    fun registerConnectChangeListener(deviceConnectListener: IUsbConnectListener, order: Int = 100) {
        // Removing the listener first means that registering it again replaces its order rather
        // than adding a second entry.
        unregisterConnectChangeListener(deviceConnectListener)
        connectList.add(OrderedUsbConnectListener(deviceConnectListener, order))
        sortConnectListeners()
    }

    fun unregisterConnectChangeListener(deviceConnectListener: IUsbConnectListener) {
        connectList.removeAll { it.listener == deviceConnectListener }
    }

    fun registerDataChangeListener(listener: IDeviceDataCallback) {
        // The contains check keeps each data listener in the list only once, so it gets one
        // callback per response.
        if (!notifyList.contains(listener)) {
            notifyList.add(listener)
        }
    }

    fun unregisterDataChangeListener(listener: IDeviceDataCallback) {
        notifyList.remove(listener)
    }

    private fun notifyResult(result: IProtocolData) {
        notifyList.forEach {
            it.onDeviceResponse(result, DeviceDataType.USB)
        }
    }

    private fun parseResponse(data: ByteArray): IProtocolData {
        // A parse exception and a null result both fall back to UnKnowData(0), so listeners always
        // receive a value.
        val result = runCatching {
            MomaProtocol.parseResponse<IProtocolData>(HlDevice.productId, data)
        }.getOrNull()
        return result ?: ProtocolData.UnKnowData(0)
    }

    @Subscribe
    fun onEvent(event: DeviceAttachedEvent) {
        LogUtil.w(TAG){"DeviceAttachedEvent"}
        val bridgeMode = UsbManagerFactory.isBridgeMode()
        // In bridge mode the serial number is never read and stays null; otherwise a failed read
        // is logged and also gives null.
        val serialNumber: String? = if (bridgeMode) {
            LogUtil.i(TAG){"Bridge mode: Skipping serialNumber access (no USB permission)"}
            null
        } else {
            runCatching { event.device.serialNumber }
                .onFailure { LogUtil.w(TAG){"cache usb serial failed: ${it.message}"} }
                .getOrNull()
        }
        val devInfo = SyraLixUsbDeviceInfo(event.device, serialNumber)
        //缓存
        ServiceManager.globalService().deviceInfo().usbDevice = devInfo
        // The device info is cached before listeners run, so they can read it back from the global
        // service.
        connectList.forEach {
            it.listener.onAttach(devInfo)
        }
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.w(TAG){"DeviceDetachedEvent"}
        UsbHandlerManager.updateTransportConfig(false)
        // Listeners get the cached info before it is cleared below; it can be null if no attach
        // event was seen.
        val devInfo = ServiceManager.globalService().deviceInfo().usbDevice
        connectList.forEach {
            it.listener.onDetach(devInfo)
        }
        ServiceManager.globalService().deviceInfo().usbDevice = null
    }

    @Subscribe
    fun onEvent(event: UsbWriteSizeData) {
        usbWriteSize = event.writeSize
    }

    @Subscribe
    fun onEvent(event: HlUSBDataReceiveEvent) {
        val data = parseResponse(event.data)
        notifyResult(data)
    }

    fun getWriteSize(): Int {
        return usbWriteSize
    }

    /**
     * 获取单个指令长度
     */
    fun cmdSingleStandardSize(): Int {
        // Falls back to 0 when the protocol has no standard size for the current product.
        return MomaProtocol.cmdSingleStandardSize(HlDevice.productId) ?: 0
    }

    /**
     * 单包数据长度
     */
    fun usbSinglePackDataSize(): Int {
        // For example, a write size of 64 and a standard size of 10 leave 54 data bytes per
        // packet. Before any write size arrives, the result is zero or negative.
        return getWriteSize() - cmdSingleStandardSize()
    }

    fun buildSendData(cmd: CommandType, data: IProtocolData?, extraData: Any?): ProtocolResolveResult {
        return MomaProtocol.buildRequest(HlDevice.productId, cmd, data, extraData, null)
    }

    fun buildBatchSendData(items: List<ProtocolBatchResolveItem>, extraData: Any?): ProtocolResolveResult {
        // Batch requests use the broadcast identifier config, while single requests pass null.
        return MomaProtocol.buildBatchRequest(HlDevice.productId, items, extraData, UsbResolveConfig())
    }

    fun sendData(resolveResult: ProtocolResolveResult) {
        EventBus.getDefault().post(HlUSBDataSendEvent(resolveResult))
    }

    /**
     * Raw bytes go out as a different event type from built protocol results, so each kind reaches
     * its own sender.
     */
    fun sendData(data: ByteArray) {
        EventBus.getDefault().post(USBDataSendEvent(data))
    }

    fun release() {
        EventBus.getDefault().unregister(this)
        connectList.clear()
        notifyList.clear()
    }

    private fun sortConnectListeners() {
        // sortedByDescending is stable, so listeners with equal order keep their registration
        // order.
        val sorted = connectList.sortedByDescending { it.order }
        connectList.clear()
        connectList.addAll(sorted)
    }
}
