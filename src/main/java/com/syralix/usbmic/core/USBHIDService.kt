/*
 * Connects USB HID audio devices to the app's EventBus. On creation the service registers with
 * EventBus and builds an HlUsbManager with a device filter. It then registers the protocol parser,
 * hands the manager to the base class and schedules a one-shot reconnect check. Outgoing bytes
 * arrive as send events and are wrapped into ProtocolResolveResult objects for sendProtocolData.
 * Incoming bytes from onCmdDataReceive are reposted as a reused USBDataReceiveEvent for devices
 * listed in isOldDevice, and as a new HlUSBDataReceiveEvent otherwise. Base-class connection,
 * detach, permission and failure callbacks update UsbHandlerManager flags and post status events,
 * mostly through the main-thread handler.
 */
package com.syralix.usbmic.core

import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.protocol.core.parser.CommandExecutionConfig
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.parser.UsbCommandInfo
import com.syralix.protocol.core.parser.UsbTransferType
import com.syralix.protocol.core.sound.MomaProtocol
import com.syralix.usb.core.AbstractUsbHidService
import com.syralix.usb.core.HlUsbManager
import com.syralix.usb.core.bridge.UsbBridgeConfig
import com.syralix.usb.core.bridge.UsbManagerFactory
import com.syralix.usb.core.model.HlUsbDevice
import com.syralix.usbmic.data.UsbWriteSizeData
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.HlUSBDataReceiveEvent
import com.syralix.usbmic.events.HlUSBDataSendEvent
import com.syralix.usbmic.events.SelectDeviceEvent
import com.syralix.usbmic.events.USBDataReceiveEvent
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.usbmic.events.USBReconnectEvent
import com.syralix.usbmic.events.USBServicePreparedEvent
import com.syralix.usbmic.events.UsbBulkTransferFailedEvent
import com.syralix.usbmic.events.UsbDeviceDetachedEvent
import com.syralix.usbmic.events.UsbForceReconnectEvent
import com.syralix.usbmic.events.UsbRouteDecisionEvent
import com.syralix.util.LogUtil
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class USBHIDService : AbstractUsbHidService() {

    companion object {
        private const val TAG = "USBHIDService"
        private const val AUTO_RECONNECT_CHECK_DELAY_MS = 1000L
        private const val LEGACY_RAW_OTA_PACKET_SIZE = 64
        private const val LEGACY_RAW_OTA_HEADER = 0x55
        private const val LEGACY_RAW_OTA_LOG_INTERVAL = 500
        /**
         * Mutable, so they can be changed at runtime. onServiceCreate copies them into the filter
         * once, so later changes reach only findKnownAttachedDevice.
         */
        var VENDOR_ID = 13639
        var manufacturerName = "Syralix"
        /**
         * Used in place of VENDOR_ID and manufacturerName whenever Util.isEagles() returns true.
         */
        const val VENDOR_ID_EAGLES = 17431
        const val MANUFACTURER_NAME_EAGLES = "EAGLESHERO"
    }

    private lateinit var usbManager: HlUsbManager
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * One instance is shared across all receives. A subscriber that keeps a reference sees its
     * data replaced by the next packet.
     */
    var event: USBDataReceiveEvent? = null
    private fun getEvent(
        data: ByteArray,
        bytesCount: Int
    ): USBDataReceiveEvent? {
        // Copies the buffer so later writes to the caller's array do not change the event. The
        // event object itself is still reused.
        val tmp = data.copyOf()
        if (event == null) {
            event = USBDataReceiveEvent(tmp, bytesCount)
        } else {
            event!!.updateData(tmp, bytesCount)
        }
        return event
    }

    override fun onServiceCreate() {
        EventBus.getDefault().register(this)

        UsbBridgeConfig.init(this)
        val vendorId = if (Util.isEagles()) VENDOR_ID_EAGLES else VENDOR_ID
        val manufacturerNameConfig = if (Util.isEagles()) MANUFACTURER_NAME_EAGLES else manufacturerName
        // The vendor ID and manufacturer name used by the filter are fixed at this point.
        usbManager = UsbManagerFactory.create(
            context = this,
            writeSizeListener = { wMaxPacketSize -> EventBus.getDefault().post(UsbWriteSizeData(wMaxPacketSize)) },
            matchConstraint = { dev: UsbDevice ->
                var isBD = dev.productId == Product.PRODUCT_6303_RX_PHONE_2CH || dev.productId == Product.PRODUCT_6303_RX_PHONE_4CH || dev.productId == Product.PRODUCT_6303_RX_CAMERA_2CH || dev.productId == Product.PRODUCT_6303_RX_CAMERA_4CH
                if (!isBD) {
                    // Product ID 2 is rejected even if the vendor or manufacturer matches. Any
                    // other ID matches on vendor equality or manufacturer substring. A null
                    // manufacturerName fails because of the == true check.
                    isBD = if (dev.productId == 2) {
                        false
                    } else {
                        dev.vendorId == vendorId || dev.manufacturerName?.contains(manufacturerNameConfig) == true
                    }
                }
                isBD
            },
            bulkTransferFailureListener = { processName, resultCode, ->
                EventBus.getDefault().post(UsbBulkTransferFailedEvent(processName, resultCode))
            }
        )
        // Register MomaProtocolManager to provide protocol parsing support for the Library layer
        // 注册 MomaProtocolManager 以提供协议解析支持给到 Library 层
        usbManager.registerProtocolManager(MomaProtocol.protocolManager)
        // Runs after protocol registration so the base class receives a manager that can already
        // parse responses.
        setHlUsbManager(usbManager)
        scheduleAutoReconnectOnCreate()
    }

    /**
     * Waits AUTO_RECONNECT_CHECK_DELAY_MS so the base class can connect by itself first. It stops
     * if a device is already connected or none is attached, and otherwise forces a reconnect with
     * reason "service_recreated".
     */
    private fun scheduleAutoReconnectOnCreate() {
        serviceScope.launch {
            delay(AUTO_RECONNECT_CHECK_DELAY_MS)
            if (isDeviceConnected()) {
                LogUtil.i(TAG) { "[USB自愈重连] 创建后已连接，跳过" }
                return@launch
            }
            val knownDevice = findKnownAttachedDevice()
            if (knownDevice == null) {
                LogUtil.i(TAG) { "[USB自愈重连] 创建后系统列表无已知设备，跳过" }
                return@launch
            }
            LogUtil.i(TAG) {
                "[USB自愈重连] 服务创建后未连接但检测到已知设备，发起重连: ${knownDevice.deviceName} pid=${knownDevice.productId}"
            }
            forceReconnectAndRequestPermission(knownDevice, "service_recreated")
        }
    }

    private fun findKnownAttachedDevice(): UsbDevice? {
        // This is the Android system UsbManager, not the usbManager field. A missing service
        // yields null.
        val usbManager = getSystemService(USB_SERVICE) as? UsbManager ?: return null
        val vendorId = if (Util.isEagles()) VENDOR_ID_EAGLES else VENDOR_ID
        val manufacturerNameStr = if (Util.isEagles()) MANUFACTURER_NAME_EAGLES else manufacturerName
        // Takes the first match in the system device map's iteration order, even if several
        // supported devices are attached.
        return usbManager.deviceList.values.firstOrNull { device ->
            isSupportedUsbDevice(device, vendorId, manufacturerNameStr)
        }
    }

    /**
     * Uses the same rule as the filter in onServiceCreate, but takes vendor and name at call time.
     * Example: a device from the four 6303 RX products matches with any vendor ID.
     */
    private fun isSupportedUsbDevice(device: UsbDevice, vendorId: Int, manufacturerName: String): Boolean {
        if (device.productId == Product.PRODUCT_6303_RX_PHONE_2CH || device.productId == Product.PRODUCT_6303_RX_PHONE_4CH || device.productId == Product.PRODUCT_6303_RX_CAMERA_2CH || device.productId == Product.PRODUCT_6303_RX_CAMERA_4CH) {
            return true
        }
        if (device.productId == 2) {
            return false
        }
        return device.vendorId == vendorId || device.manufacturerName?.contains(manufacturerName) == true
    }

    override fun onServiceDestroy() {
        EventBus.getDefault().unregister(this)
    }

    override fun onDeviceDisconnected() {
    }

    override fun onUsbDeviceAttached(device: UsbDevice) {
    }

    @Subscribe
    fun onUsbDeviceDetachedEvent(event: UsbDeviceDetachedEvent) {
        LogUtil.i(TAG) { "onEvent: UsbDeviceDetachedEvent" }
        handleDeviceDetached()
    }

    @Subscribe
    fun onEventMainThread(event: HlUSBDataSendEvent) {
        LogUtil.d(TAG) { "onEvent: USBDataSendEvent ${event.resolveResult.commandName}" }
        sendProtocolData(event.resolveResult, event.callback)

    }

    @Subscribe
    fun onEventMainThread(event: USBDataSendEvent) {
        val data = event.data
        if (isLegacyRawOtaPacket(data)) {
            val count = ++legacyRawOtaEnqueueLogCount
            if (shouldLogLegacyRawOta(count)) {
                LogUtil.i(TAG) {
                    "legacyRawOta enqueue count=$count, size=${event.data.size}, raw=${event.data.toHexPreview(12)}"
                }
            }
        }
        // A random float string such as "0.4172…" serves as the command name. Uniqueness is likely
        // but not guaranteed.
        val uuidKey: String = Random.nextFloat().toString()
        // The packet size equals the payload length, so a 64-byte array is described with
        // maxPacketSize 64.
        val commandSize = event.data.size
        val controlTransSize = UsbHandlerManager.controlTransSize
        val reportId = UsbHandlerManager.reportId
        val device = getCurrentDevice()
        // Only PRODUCT_6108 selects CONTROL. A null device falls through to BULK.
        val transferType = if (device != null && device.productId == Product.PRODUCT_6108) {
            // Devices with pid 1031 use Control transfer; other devices use Bulk transfer
            // pid 为 1031 的设备使用 Control 传输，其他设备使用 Bulk 传输
            UsbTransferType.CONTROL
        } else {
            UsbTransferType.BULK
        }
        // Waits 3000 ms for a reply on pid 1031 and 250 ms otherwise.
        val execConfig = CommandExecutionConfig(
            timeoutRead = if (getCurrentDevice()?.productId == Product.PRODUCT_6108) 3000L else 250L
        )
        val customCommandInfo = UsbCommandInfo(
            maxPacketSize = commandSize,
            transferType = transferType,
            controlTransSize = controlTransSize,
            reportId = reportId,
            executionConfig = execConfig
        )
        val resolvedResult = ProtocolResolveResult(
            data = data,
            usbInfo = customCommandInfo,
            commandName = uuidKey
        )
        sendProtocolData(resolvedResult)
    }

    /**
     * Counts only legacy OTA packets and is never reset, so logging thins out over the service's
     * lifetime.
     */
    private var legacyRawOtaEnqueueLogCount = 0

    private fun isLegacyRawOtaPacket(data: ByteArray): Boolean {
        // The first byte is masked to 0..255 before comparison. Example: a 64-byte array starting
        // with 0x55 returns true, while a 63-byte one returns false.
        return data.size == LEGACY_RAW_OTA_PACKET_SIZE && data.firstOrNull()?.let { it.toInt() and 0xFF } == LEGACY_RAW_OTA_HEADER
    }

    // Logs the first few packets, then only every LEGACY_RAW_OTA_LOG_INTERVAL-th one
    private fun shouldLogLegacyRawOta(count: Int): Boolean {
        // Example: counts 1, 2 and 3 are logged, then 500, 1000, 1500 and so on.
        return count <= 3 || count % LEGACY_RAW_OTA_LOG_INTERVAL == 0
    }

    /**
     * Example: a 20-byte array with limit 12 gives twelve uppercase hex pairs followed by "...
     * size=20". An empty array gives "[]".
     */
    private fun ByteArray.toHexPreview(limit: Int): String {
        if (isEmpty()) {
            return "[]"
        }
        val preview = take(limit).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
        return if (size > limit) {
            "[$preview ... size=$size]"
        } else {
            "[$preview]"
        }
    }

    @Subscribe
    fun onEventMainThread(event: USBReconnectEvent?) {
        LogUtil.d(TAG) { "onEvent: USBReconnectEvent" }
        // Reconnects only when a current device exists. Otherwise the event is ignored.
        serviceScope.launch {
            if (getCurrentDevice() != null) {
                usbManager.reconnect(serviceScope, getCurrentDevice()!!, getUsbConnectionConfig())
            }
        }
    }

    @Subscribe
    fun onEventMainThread(event: UsbForceReconnectEvent) {
        serviceScope.launch {
            // Prefers the current device and falls back to the indexed device. The result can be
            // null and is passed on as is.
            val targetDevice = getCurrentDevice() ?: usbManager.getPositionUsbDevice(event.deviceIndex)
            LogUtil.i(TAG) {
                "onEvent: UsbForceReconnectEvent reason=${event.reason}, deviceIndex=${event.deviceIndex}, targetDevice=${targetDevice?.deviceName}, currentDevice=${getCurrentDevice()?.deviceName}"
            }
            forceReconnectAndRequestPermission(targetDevice, event.reason)
        }
    }

    @Subscribe
    fun onEvent(event: SelectDeviceEvent) {
        serviceScope.launch {
            val index = event.device

            // If the index resolves to nothing, the previous current device is kept. Permission is
            // then requested for that device, which may be null.
            usbManager.getPositionUsbDevice(index)?.let {
                setCurrentDevice(it)
            }
            LogUtil.i(TAG) {
                "onEvent: SelectDeviceEvent index=$index, resolvedDevice=${getCurrentDevice()?.deviceName}, manager=${usbManager.javaClass.simpleName}"
            }
            requestPermission(getCurrentDevice())
        }
    }

    override fun onCommand(
        intent: Intent,
        action: String?,
        flags: Int,
        startId: Int,
    ) {
        // Posted on every start command, so subscribers can receive it repeatedly.
        EventBus.getDefault().post(USBServicePreparedEvent())
    }

    override fun onDeviceConnected(device: UsbDevice) {
        // The flag is set at once on the calling thread, while the attach event reaches
        // subscribers only after the main looper runs it.
        UsbHandlerManager.isConnected = true
        uiHandler.post {
            EventBus.getDefault().post(DeviceAttachedEvent(device))
        }
    }

    override fun onUsbDeviceDetached() {
        // Clears the flags before posting so that handlers of DeviceDetachedEvent already see the
        // disconnected state.
        UsbHandlerManager.isConnected = false
        UsbHandlerManager.updateTransportConfig(false)
        uiHandler.post {
            EventBus.getDefault().post(DeviceDetachedEvent())
        }
    }

    override fun onPermissionRequesting(attempt: Int) {
        super.onPermissionRequesting(attempt)
        EventBus.getDefault().post(
            UsbRouteDecisionEvent(UsbRouteDecisionEvent.State.PERMISSION_REQUESTING)
        )
    }

    override fun onPermissionTargetMissing() {
        // In bridge mode a missing target is expected until the host app calls back, so the
        // base-class handling is skipped.
        if (isBridgeMode()) {
            LogUtil.i(TAG) { "onPermissionTargetMissing: bridge device not ready yet, wait for host app callback" }
            return
        }
        super.onPermissionTargetMissing()
    }

    override fun onPermissionDenied() {
        super.onPermissionDenied()
        // The toast and the denial event both run on the main thread, after the base class has
        // handled the denial.
        uiHandler.post {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.no_usb_permission_tip))
            EventBus.getDefault().post(UsbRouteDecisionEvent(UsbRouteDecisionEvent.State.PERMISSION_DENIED))
        }
    }

    override fun onConnectionFailed(hlUsbDevice: HlUsbDevice, error: String?) {
        super.onConnectionFailed(hlUsbDevice, error)
        uiHandler.post {
            EventBus.getDefault().post(UsbRouteDecisionEvent(UsbRouteDecisionEvent.State.CONNECTION_FAILED))
        }
    }

    override fun onCmdDataReceive(byteArray: ByteArray) {
        // Old devices get a main-thread post of the reused event. Newer devices get a new event
        // posted on the receiving thread.
        if (isOldDevice()) {
            uiHandler.post {
                val event = getEvent(byteArray, byteArray.size)
                if (event != null) {
                    EventBus.getDefault().post(event)
                }
            }
        } else {
            EventBus.getDefault().post(HlUSBDataReceiveEvent(byteArray))
        }
    }

    private fun isOldDevice(): Boolean {
        val device = getCurrentDevice()
        // With no current device, every comparison is false, so the method returns false and data
        // takes the HlUSBDataReceiveEvent path.
        return device?.productId == Product.PRODUCT_6501 ||
                device?.productId == Product.PRODUCT_6902 ||
                device?.productId == Product.PRODUCT_6501_PRO ||
                device?.productId == Product.PRODUCT_6502_PRO ||
                device?.productId == Product.PRODUCT_LARK_C1_PRO ||
                device?.productId == Product.PRODUCT_6301_MOBILE ||
                device?.productId == Product.PRODUCT_6301_CAMERA ||
                device?.productId == Product.PRODUCT_EAGLES_6301_MOBILE ||
                device?.productId == Product.PRODUCT_EAGLES_6301_CAMERA ||
                device?.productId == Product.PRODUCT_6701_BOX ||
                device?.productId == Product.PRODUCT_6701_MOBILE ||
                device?.productId == Product.PRODUCT_6701_CAMERA ||
                device?.productId == Product.PRODUCT_6302_MOBILE ||
                device?.productId == Product.PRODUCT_6302_CAMERA ||
                device?.productId == Product.PRODUCT_OWS_EAR ||
                device?.productId == Product.PRODUCT_6201_EAR ||
                device?.productId == Product.PRODUCT_6108
    }
}
