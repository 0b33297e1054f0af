/*
 * Implements HlUsbManager by sending USB traffic through a UsbEndpointBridgeClient bound to
 * another app, instead of opening the device directly. Binding starts in init. The bridge listener
 * then reports service binding, connection states and incoming endpoint data. These update the
 * isBound and isConnected flags and the current device, and received data goes out to a listener
 * callback and a shared flow. Outgoing commands pass from sendProtocolData into a UsbCommandQueue,
 * whose collector coroutine runs executeCommand and writes through writeData. disconnect drops the
 * queue and its collector, a later connect callback rebuilds them, and cleanup also unbinds and
 * cancels managerScope.
 */
package com.syralix.usb.core.bridge

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import com.syralix.usb.core.HlUsbManager
import com.syralix.usb.core.model.HlUsbDevice
import com.syralix.usb.core.model.UsbConnectionConfig
import com.syralix.usb.core.queue.UsbCommandCallback
import com.syralix.usb.core.queue.UsbCommandItem
import com.syralix.usb.core.queue.UsbCommandQueue
import com.syralix.usb.core.queue.UsbCommandStatus
import com.syralix.usbbridge.api.UsbEndpointBridgeClient
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 桥接模式USB设备管理器实现
 * 使用Host App的USB通道，通过Bridge API与Host App通信
 */
class BridgeUsbManager(
    private val context: Context,
    private val hostPackageName: String = UsbBridgeConfig.hostPackageName,
    private val autoOpenDefaultEndpoint: Boolean = UsbBridgeConfig.autoOpenDefaultEndpoint,
    private val defaultEndpointId: Int = UsbBridgeConfig.defaultEndpointId,
    private val writeSizeListener: (size: Int) -> Unit,
    private val matchConstraint: (device: UsbDevice) -> Boolean,
    private val bulkTransferFailureListener: ((commandName: String, errorCode: Int) -> Unit)? = null
) : HlUsbManager {

    companion object {
        private const val TAG = "BridgeUsbManager"
        /**
         * packetSize starts from this value and is never reassigned, so every connect path reports
         * 64 to writeSizeListener; only disconnect reports 0.
         */
        private const val DEFAULT_PACKET_SIZE = 64
    }

    // 连接状态
    private val isConnected = AtomicBoolean(false)

    /**
     * Set by bindBridge and cleared by unbindBridge. While null, writeData returns -9 and
     * handleDeviceConnected returns before notifying anyone.
     */
    private var bridgeClient: UsbEndpointBridgeClient? = null
    /**
     * Every write uses this endpoint and unbindBridge closes it. It changes only when openEndpoint
     * returns 0 in handleDeviceConnected.
     */
    private var currentEndpointId: Int = defaultEndpointId
    /**
     * True from onServiceConnected until onServiceDisconnected or cleanup. It decides whether
     * getCommandQueue returns the queue and whether executeCommand writes at all.
     */
    private val isBound = AtomicBoolean(false)
    
    private var packetSize = DEFAULT_PACKET_SIZE

    // 协程作用域
    private val managerScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Nulled by disconnect and recreated, with a new collector loop, by handleDeviceConnected.
     * While null, sendProtocolData and cancelCommand return failures.
     */
    private var commandQueue: UsbCommandQueue? = null

    // 当前物理USB设备（从Host App同步）
    private var currentDevice: UsbDevice? = null
    /**
     * 0 means no product is recorded; handleDeviceDisconnected and cleanup reset it to 0.
     */
    private var currentProductId: Int = 0

    // Mock设备列表（用于权限请求，实际权限由Host App管理）
    private val mockDevices = mutableListOf<UsbDevice>()

    // 协程任务
    private var receiveJob: Job? = null
    private var commandJob: Job? = null
    /**
     * Holds the most recently launched flow emission, so the next emission can wait for it.
     */
    private var emitJob: Job? = null

    // 接收数据回调
    private var dataReceiveListener: ((ByteArray) -> Unit)? = null
    /**
     * Created with no replay and no extra buffer, so emit suspends until every current subscriber
     * has taken the value, and data emitted with no subscriber is lost.
     */
    private val _receivedDataFlow =
        MutableSharedFlow<ByteArray>()
    private val receivedDataFlow =
        _receivedDataFlow.asSharedFlow()

    // 设备连接/断开状态监听器
    private var deviceStateListener: DeviceStateListener? = null

    /**
     * Used only to send the auto-granted permission result on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to the client in bindBridge and receives every bridge event; the flag updates here
     * drive the rest of the class.
     */
    private val bridgeListener = object : UsbEndpointBridgeClient.Listener {
        override fun onServiceConnected(apiVersion: Int) {
            LogUtil.i(TAG) { "onServiceConnected, apiVersion=$apiVersion" }
            // Binding alone does not mark a device connected; that waits for a state 4 connection
            // callback.
            isBound.set(true)
        }

        override fun onServiceDisconnected() {
            LogUtil.i(TAG) { "onServiceDisconnected" }
            // Losing the service clears both flags and notifies the listener, but currentDevice
            // and currentProductId stay set until a disconnect state or cleanup.
            isBound.set(false)
            isConnected.set(false)
            deviceStateListener?.onDeviceDisconnected()
        }

        override fun onConnectionStateChanged(
            state: Int,
            message: String,
            vendorId: Int,
            productId: Int
        ) {
            LogUtil.i(TAG) {
                "onConnectionStateChanged, state=$state, message=$message, vendorId=$vendorId, productId=$productId"
            }

            // Only four state values act: 4 runs the connect path, 1 and 5 both run the disconnect
            // path, and 6 only logs the message. Any other value is just logged above. vendorId is
            // never used beyond logging.
            when (state) {
                4 -> {
                    handleDeviceConnected(productId)
                }

                1 -> {
                    handleDeviceDisconnected()
                }

                5 -> {
                    handleDeviceDisconnected()
                }

                6 -> {
                    LogUtil.e(TAG) { "USB connection error: $message" }
                }

            }
        }

        override fun onEndpointStateChanged(endpointId: Int, state: Int, reason: Int) {
            LogUtil.i(TAG) {
                "onEndpointStateChanged, endpointId=$endpointId, state=$state, reason=$reason"
            }

            // Endpoint states are only logged. Neither currentEndpointId nor isConnected changes
            // here, so an unavailable write endpoint shows up later as negative write results.
            when (state) {
                1 -> {
                    LogUtil.i(TAG) { "Endpoint $endpointId opened successfully" }
                }

                0 -> {
                    LogUtil.i(TAG) { "Endpoint $endpointId closed" }
                }

                2 -> {
                    LogUtil.e(TAG) { "Endpoint $endpointId unavailable, reason=$reason" }
                }
            }
        }

        override fun onEndpointData(endpointId: Int, data: ByteArray) {
            LogUtil.d(TAG) { "onEndpointData, endpointId=$endpointId, size=${data.size}" }
            // The direct listener runs synchronously on this callback's thread before the flow
            // emission is launched.
            dispatchReceivedData(data)
            // 同时通过Flow发送数据
            synchronized(this) {
                // Under the lock, each new job captures the previous one and joins it before
                // emitting. Chunks A then B therefore reach the flow in that order, even though
                // each emit runs in its own coroutine on Dispatchers.Default.
                val previous = emitJob
                emitJob = managerScope.launch {
                    previous?.join()
                    _receivedDataFlow.emit(data)
                }
            }
        }
    }

    /**
     * The queue and its collector loop start before binding, so commands sent early are accepted;
     * until onServiceConnected sets isBound they are marked failed without being written.
     */
    init {
        LogUtil.i(TAG) { "BridgeUsbManager init, hostPackageName=$hostPackageName" }
        commandQueue = UsbCommandQueue()
        startCommandProcessingLoop()
        bindBridge()
    }

    /**
     * Read-only view of the emission flow fed by onEndpointData.
     */
    fun getReceivedDataFlow(): SharedFlow<ByteArray> {
        return receivedDataFlow
    }

    fun setDeviceStateListener(listener: DeviceStateListener?) {
        LogUtil.d(TAG) { "setDeviceStateListener: listener=${listener != null}" }
        deviceStateListener = listener
    }

    /**
     * 设备状态变化监听器
     */
    interface DeviceStateListener {
        /**
         * When no matching system device exists, this can receive the first attached system device
         * instead, whatever its product id.
         */
        fun onDeviceConnected(device: UsbDevice)
        fun onDeviceDisconnected()
    }

    /**
     * 处理设备连接事件
     */
    private fun handleDeviceConnected(productId: Int) {
        LogUtil.i(TAG) { "handleDeviceConnected, productId=$productId" }

        // 查找匹配的UsbDevice
        val device = findDeviceByProductId(productId)
        // With no attached device matching both productId and matchConstraint, the fallback
        // rebuilds the queue if needed and marks the manager connected. It skips the constraint
        // check, device switching and endpoint opening below.
        if (device == null) {
            // 创建一个模拟的UsbDevice用于回调
            LogUtil.w(TAG) { "No device found for productId=$productId, creating mock device" }
            if (commandQueue == null) {
                commandQueue = UsbCommandQueue()
                startCommandProcessingLoop()
            }
            createMockDeviceAndConnect(productId)
            return
        }

        // 检查设备是否匹配约束
        if (!matchConstraint(device)) {
            LogUtil.w(TAG) { "Device $device does not match constraint, ignoring" }
            return
        }

        // 如果已经连接到其他设备，先断开
        if (isConnected.get()) {
            // On a switch, the listener first gets a disconnect for the old device and pending
            // commands are cleared. The collector loop keeps running on the same queue.
            LogUtil.i(TAG) { "Switching device from productId=$currentProductId to productId=$productId" }
            deviceStateListener?.onDeviceDisconnected()
            commandQueue?.clearQueue()
        }

        currentProductId = productId
        currentDevice = device
        // The flag is set before the endpoint is opened, so commands queued from here on may be
        // written before an endpoint open succeeds.
        isConnected.set(true)

        // 初始化命令队列
        if (commandQueue == null) {
            // Needed after disconnect, which nulls the queue and cancels its collector.
            commandQueue = UsbCommandQueue()
            startCommandProcessingLoop()
        }

        // 自动打开端点
        bridgeClient?.let { client ->
            if (autoOpenDefaultEndpoint) {
                val endpoints = client.supportedEndpointIds()
                LogUtil.i(TAG) { "Supported endpoint ids: $endpoints" }
                if (endpoints.isNotEmpty()) {
                    // Example: supported ids [2, 3] with default 1 opens 2, while [1, 3] opens 1.
                    // A nonzero result leaves currentEndpointId at its previous value.
                    val endpointToOpen = if (endpoints.contains(defaultEndpointId)) {
                        defaultEndpointId
                    } else {
                        endpoints.first()
                    }
                    val result = client.openEndpoint(endpointToOpen)
                    if (result == 0) {
                        currentEndpointId = endpointToOpen
                        LogUtil.i(TAG) { "Endpoint $endpointToOpen opened successfully" }
                    }
                }
            }
        } ?: return

        // Reached only if bridgeClient was non-null. Otherwise the elvis return exits with
        // isConnected already true, and neither writeSizeListener nor onDeviceConnected is called.
        writeSizeListener(packetSize)
        deviceStateListener?.onDeviceConnected(device)

        LogUtil.i(TAG) { "Device connected: ${device.deviceName}, productId=$productId" }
    }

    /**
     * 处理设备断开事件
     */
    private fun handleDeviceDisconnected() {
        LogUtil.i(TAG) { "handleDeviceDisconnected" }

        // Clears local state only; the queue, its pending commands and the open endpoint are left
        // as they are.
        isConnected.set(false)
        currentProductId = 0
        currentDevice = null
        deviceStateListener?.onDeviceDisconnected()
    }

    /**
     * 根据productId查找设备
     */
    private fun findDeviceByProductId(productId: Int): UsbDevice? {
        // Searches the devices attached to the system UsbManager and returns null if the service
        // is unavailable. Example: productId 0x1234 with two attached devices returns the first
        // with that id that also passes matchConstraint.
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return null
        val deviceList = usbManager.deviceList.values
        LogUtil.d(TAG) { "Searching for device with productId=$productId, available devices: ${deviceList.size}" }
        return deviceList.firstOrNull { device ->
            device.productId == productId && matchConstraint(device)
        }
    }

    /**
     * 创建模拟设备并连接（当系统找不到设备时使用）
     */
    private fun createMockDeviceAndConnect(productId: Int) {
        // 直接使用系统已有的设备列表中任意一个设备作为标识
        // 这里我们记录productId并通知状态变化
        LogUtil.i(TAG) { "Creating mock device for productId=$productId" }

        // 注意：由于Android SDK限制，我们无法直接构造UsbDevice实例
        // 这里我们使用系统设备列表中的第一个设备作为占位符
        // 实际数据传输时会通过Bridge API进行，不需要真正的设备句柄
        val systemDevices = (context.getSystemService(Context.USB_SERVICE) as? UsbManager)?.deviceList?.values
        // Picks the first attached device in map iteration order, without checking productId or
        // matchConstraint, and does not store it in currentDevice.
        val mockDevice = systemDevices?.firstOrNull()

        // Both branches set the product id, the connected flag and the write size, and only this
        // one calls onDeviceConnected.
        if (mockDevice != null) {
            // 临时存储productId，用于权限请求等
            currentProductId = productId
            isConnected.set(true)
            writeSizeListener(packetSize)
            deviceStateListener?.onDeviceConnected(mockDevice)
            LogUtil.i(TAG) { "Using existing device as mock: ${mockDevice.deviceName}" }
        } else {
            // 如果系统中没有USB设备，仍然记录productId
            currentProductId = productId
            isConnected.set(true)
            writeSizeListener(packetSize)
            // Here the listener hears nothing, and currentDevice keeps whatever value it had
            // before.
            LogUtil.w(TAG) { "No device available, only setting internal state" }
        }
    }

    override fun getSystemUsbService(): UsbManager? {
        LogUtil.d(TAG) { "getSystemUsbService" }
        // Fetches the service on each call rather than caching it.
        return context.getSystemService(Context.USB_SERVICE) as UsbManager?
    }

    /**
     * mockDevices is in the order connect first saw each device. An index at or past its size
     * returns currentDevice, which may be null.
     */
    override fun getPositionUsbDevice(index: Int): UsbDevice? {
        LogUtil.d(TAG) { "getPositionUsbDevice index=$index" }
        // 返回指定索引的设备，如果为空或索引无效则返回当前设备
        return if (index < mockDevices.size) {
            mockDevices[index]
        } else {
            currentDevice
        }
    }

    override fun requestPermission(device: UsbDevice, permissionIntent: PendingIntent) {
        LogUtil.i(TAG) {
            "requestPermission (Bridge mode: auto-grant, no system dialog) device=${device.deviceName}, vid=0x${device.vendorId.toString(16)}, pid=0x${device.productId.toString(16)}"
        }
        if (matchConstraint(device)) {
            // Posts an Intent carrying the same extras as the system permission result, so a
            // receiver waiting on permissionIntent sees a grant for this device. A device failing
            // matchConstraint gets no reply at all.
            mainHandler.post {
                val i = Intent()
                i.putExtra(UsbManager.EXTRA_DEVICE, device)
                i.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true)
                permissionIntent.send(context, 0, i)
            }
        } else {
            LogUtil.w(TAG) { "requestPermission (Bridge mode) skipped, device not matched, no auto-grant broadcast: ${device.deviceName}" }
        }
    }

    override fun hasPermission(device: UsbDevice): Boolean {
        // 桥接模式下，权限由Host App管理，总是返回true
        // 实际权限检查在Host App端进行
        LogUtil.i(TAG) { "hasPermission (Bridge mode: always true) device=${device.deviceName}" }
        return true
    }

    override suspend fun connect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig
    ): Result<HlUsbDevice> {
        LogUtil.i(TAG) { "connect (Bridge mode): device=${device.deviceName}" }
        // 桥接模式下，连接操作由Host App管理
        return try {
            // Devices are compared by deviceName; the same device while connected returns success
            // with no state change.
            if (isConnected.get() && currentDevice?.deviceName == device.deviceName) {
                LogUtil.d(TAG) { "Already connected to ${device.deviceName}" }
                Result.success(HlUsbDevice.Companion.fromAndroidUsbDevice(device))
            } else {
                // 将设备加入Mock设备列表（用于后续权限请求等）
                if (!mockDevices.contains(device)) {
                    // The list grows by each distinct device and is never cleared, not even by
                    // cleanup.
                    mockDevices.add(device)
                }
                // 设置当前设备，但不直接设置为已连接状态
                // 实际连接状态由Host App通过Bridge回调通知
                currentDevice = device
                currentProductId = device.productId
                LogUtil.i(TAG) { "Bridge connect called, waiting for Host App callback..." }
                // Success only means the device was recorded; isConnected stays as it was until
                // the host sends state 4.
                Result.success(HlUsbDevice.Companion.fromAndroidUsbDevice(device))
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Connect failed" }, { e })
            Result.failure(e)
        }
    }

    override suspend fun reconnect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig
    ): Result<HlUsbDevice> {
        LogUtil.d(TAG) { "reconnect" }
        // 桥接模式下直接调用connect
        return connect(scope, device, connectionConfig)
    }

    override fun sendProtocolData(
        resolveResult: ProtocolResolveResult,
        callback: UsbCommandCallback?
    ): Result<String> {
        return try {
            // Being unbound only logs a warning here. The command is still queued, and
            // executeCommand later fails it without writing.
            if (!isBound.get()) {
                LogUtil.w(TAG) { "Bridge not bound yet, command may fail" }
            }

            // A request without usbInfo or with empty data is refused before queueing, and the
            // callback hears about it at once.
            if (resolveResult.usbInfo == null || resolveResult.data.isEmpty()) {
                LogUtil.e(TAG) { "Invalid USB protocol request" }
                callback?.onCommandFailed(resolveResult.commandName, Exception("Invalid USB protocol request"))
                return Result.failure("Invalid USB protocol request")
            }

            val queue = commandQueue ?: return Result.failure("Command queue not available")
            // A blank id means the queue refused the command; in that case this method does not
            // notify the callback.
            val commandId = queue.enqueueCommand(resolveResult, callback)

            if (commandId.isNotBlank()) {
                LogUtil.d(TAG) { "Command enqueued: ${resolveResult.commandName}" }
                // The success value is the command name, not the queue's command id.
                Result.success(resolveResult.commandName)
            } else {
                LogUtil.w(TAG) { "USB command rejected by queue" }
                Result.failure("USB command rejected by queue")
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "sendProtocolData failed" }, { e })
            Result.failure(e)
        }
    }

    override fun setDataReceiveListener(listener: ((ByteArray) -> Unit)?) {
        LogUtil.d(TAG) { "setDataReceiveListener" }
        dataReceiveListener = listener
    }

    override fun registerProtocolManager(protocolManager: IProtocolManager) {
        LogUtil.d(TAG) { "registerProtocolManager" }
        this.protocolManager = protocolManager
    }

    override fun unregisterProtocolManager() {
        LogUtil.d(TAG) { "unregisterProtocolManager" }
        this.protocolManager = null
    }

    override suspend fun cancelCommand(device: HlUsbDevice, commandName: String): Result<Boolean> {
        return try {
            // Cancelling by name requires isConnected, so commands queued before the host reports
            // a connection get a failure here instead.
            if (!isConnected.get()) {
                Result.failure("Device not connected")
            } else {
                val queue = commandQueue ?: return Result.failure("Command queue not available")
                val cancelled = queue.cancelCommandByName(commandName)
                Result.success(cancelled)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun isUsbHostSupported(): Boolean {
        // 检查Bridge SDK是否可用
        return UsbBridgeConfig.isSdkAvailable()
    }

    override fun getCommandQueue(device: HlUsbDevice): UsbCommandQueue? {
        // Returns null until binding completes, even though the queue exists from init.
        return if (isBound.get()) commandQueue else null
    }

    /**
     * Tears down only the local queue and jobs: isConnected is unchanged, the bridge stays bound
     * and the host is not told.
     */
    override fun onDeviceDisconnect() {
        LogUtil.d(TAG) { "onDeviceDisconnect (Bridge mode: handled by Host App)" }
        // 桥接模式下，断开操作由Host App管理
        disconnect()
    }

    override fun cleanup() {
        LogUtil.d(TAG) { "cleanup" }
        try {
            // disconnect runs first to stop the collector and drop the queue, then unbindBridge
            // closes the endpoint while the client still exists, and finally cancelling the scope
            // ends any pending emit jobs. A throw at any step skips the rest and is only logged.
            disconnect()
            unbindBridge()
            managerScope.cancel()
            protocolManager = null
            dataReceiveListener = null
            currentDevice = null
            currentProductId = 0
            isConnected.set(false)
            isBound.set(false)
            LogUtil.d(TAG) { "Cleanup done" }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Cleanup failed" }, { e })
        }
    }

    private var protocolManager: IProtocolManager? = null

    private fun disconnect() {
        LogUtil.d(TAG) { "disconnect" }
        receiveJob?.cancel()
        commandJob?.cancel()
        receiveJob = null
        commandJob = null
        // From here on, sendProtocolData fails until handleDeviceConnected builds a new queue;
        // disconnect also reports a write size of 0.
        commandQueue?.clearQueue()
        commandQueue = null

        // 通知上层断开连接
        writeSizeListener(0)
    }

    private fun bindBridge() {
        LogUtil.i(TAG) { "bindBridge, hostPackageName=$hostPackageName" }
        try {
            // autoOpenDefaultEndpoint is passed to the client too. If the constructor throws,
            // bridgeClient stays null; if bind throws, the client is kept but isBound never
            // becomes true.
            val client = UsbEndpointBridgeClient(context, bridgeListener, autoOpenDefaultEndpoint)
            bridgeClient = client
            client.bind()
            LogUtil.i(TAG) { "bindBridge called, waiting for onServiceConnected..." }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "bindBridge failed" }, { e })
        }
    }

    private fun unbindBridge() {
        LogUtil.d(TAG) { "unbindBridge" }
        try {
            // Guarded separately so a throwing closeEndpoint still lets unbind run.
            bridgeClient?.closeEndpoint(currentEndpointId)
        } catch (e: Exception) {
            LogUtil.w(TAG, { "closeEndpoint failed" }, { e })
        }
        bridgeClient?.unbind()
        bridgeClient = null
    }

    private fun writeData(data: ByteArray): Int {
        return try {
            // Returns -9 without a client, -6 if the write throws, and otherwise the client's
            // result. executeCommand treats any negative value as failure and 0 or more as
            // success.
            val client = bridgeClient ?: return -9
            val ret = client.writeEndpoint(currentEndpointId, data)
            if (ret < 0) {
                LogUtil.e(TAG) { "writeEndpoint failed, error code=$ret" }
                ret
            } else {
                LogUtil.d(TAG) { "writeEndpoint success, written=$ret" }
                ret
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "writeData failed" }, { e })
            -6
        }
    }

    private fun startCommandProcessingLoop() {
        // The queue is read once at launch; if it is null then, the coroutine returns and nothing
        // is collected. The loop runs on Dispatchers.IO, so writes and queue callbacks happen off
        // the main thread.
        commandJob = managerScope.launch(Dispatchers.IO) {
            LogUtil.i(TAG) { "Start command processing loop" }
            try {
                val queue = commandQueue ?: return@launch
                queue.observeCommands().collect { command ->
                    try {
                        // A cancelled collector fails the command it was handed, so its callback
                        // is not left without an outcome, and then stops collecting.
                        if (!isActive) {
                            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                            command.callback?.onCommandFailed(command.commandName, CancellationException("Command cancelled"))
                            throw CancellationException("Command cancelled")
                        }
                        executeCommand(command)
                    } catch (e: CancellationException) {
                        // Rethrowing ends the collection. The outer catch also catches it, since
                        // CancellationException is an Exception, so the coroutine finishes by
                        // logging rather than propagating.
                        throw e
                    } catch (e: Exception) {
                        // Any other error fails only this command, and collection continues with
                        // the next one.
                        LogUtil.e(TAG, { "Command processing error" }, { e })
                        commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                        command.callback?.onCommandFailed(command.commandName, e)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, { "Command processing loop stopped" }, { e })
            }
        }
    }

    private fun executeCommand(command: UsbCommandItem) {
        try {
            LogUtil.d(TAG) { "Execute command: ${command.commandName}" }
            // Statuses go SENDING, then either FAILED, or SENT and COMPLETED. onCommandStart fires
            // even when the command then fails for being unbound.
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.SENDING)
            command.callback?.onCommandStart(command.commandName)

            // Commands run while unbound are reported as failed since nothing was sent.
            if (!isBound.get()) {
                LogUtil.w(TAG) { "Bridge not bound yet, marking command as failed without sending" }
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                command.callback?.onCommandFailed(command.commandName, Exception("Bridge not bound"))
                return
            }

            val written = writeData(command.data)
            if (written < 0) {
                LogUtil.e(TAG) { "Write failed, error code=$written" }
                // The failure listener receives the raw negative code, for example -9 when no
                // client exists.
                bulkTransferFailureListener?.invoke(command.commandName, written)
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                command.callback?.onCommandFailed(command.commandName, Exception("Write failed: $written"))
                return
            }

            // Completion is reported right after a successful write, without waiting for any
            // reply, and the callback gets a null result.
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.SENT)
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.COMPLETED)
            command.callback?.onCommandComplete(command.commandName, null)
            LogUtil.d(TAG) { "Command sent: ${command.commandName}" }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Execute command failed" }, { e })
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
        }
    }

    private fun dispatchReceivedData(data: ByteArray) {
        // Runs on the bridge callback's thread; with no listener set, the data reaches only the
        // flow.
        dataReceiveListener?.invoke(data)
    }
}
