/*
 * Manages one USB HID device connection on Android. After connecting, it claims the device's HID
 * interface and runs two coroutines in the caller's scope. The receive loop reads the IN endpoint
 * and passes each chunk through the packet manager and the registered protocol manager, handing
 * finished payloads to the data listener. The command loop drains the command queue one item at a
 * time, sending each as bulk writes or class control transfers and reporting progress through
 * queue statuses and command callbacks. Both loops share the connection fields, queue and packet
 * manager, which each connect replaces and disconnect clears.
 */
package com.syralix.usb.core

import android.app.PendingIntent
import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager

import com.syralix.protocol.core.log.HexLogUtil
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.parser.UsbTransferType
import com.syralix.protocol.core.result.Result
import com.syralix.usb.core.model.HlUsbDevice
import com.syralix.usb.core.model.UsbConnectionConfig
import com.syralix.usb.core.model.UsbConnectionState
import com.syralix.usb.core.packet.PacketProcessor6303
import com.syralix.usb.core.packet.ReceiveResult
import com.syralix.usb.core.packet.UsbPacketManager
import com.syralix.usb.core.queue.UsbCommandCallback
import com.syralix.usb.core.queue.UsbCommandItem
import com.syralix.usb.core.queue.UsbCommandQueue
import com.syralix.usb.core.queue.UsbCommandStatus
import com.syralix.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds at most one open device at a time. writeSizeListener receives the OUT endpoint's packet
 * size on connect and 0 on disconnect. matchConstraint decides whether requestPermission asks the
 * system at all. bulkTransferFailureListener receives the command name and the negative
 * bulkTransfer result.
 */
class HlUsbManagerImpl(
    val context: Context,
    val writeSizeListener: (Int) -> Unit,
    val matchConstraint: (usbDevice: UsbDevice) -> Boolean,
    val bulkTransferFailureListener: ((commandName: String, result: Int) -> Unit)? = null
) : HlUsbManager {

    /**
     * Nullable because cleanup sets it to null. After that, connect and reconnect fail with "USB
     * manager not initialized", and hasPermission returns false.
     */
    private var usbManager: UsbManager? = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private var currentDevice: UsbDevice? = null
    private var currentConnection: UsbDeviceConnection? = null
    private var currentReadEndpoint: UsbEndpoint? = null
    private var currentWriteEndpoint: UsbEndpoint? = null
    private var currentInterface: UsbInterface? = null
    /**
     * Passed to the packet manager with every received chunk and included in error messages. It is
     * 0 while no device is open.
     */
    private var currentProductId: Int = 0
    private var protocolManager: IProtocolManager? = null
    private var dataReceiveListener: ((ByteArray) -> Unit)? = null
    /**
     * isConnected requires this to be CONNECTED and currentDevice to be non-null. Both loops stop
     * working once either condition stops holding.
     */
    private var connectionState: UsbConnectionState = UsbConnectionState.DISCONNECTED

    private var packetManager: UsbPacketManager? = null
    private var commandQueue: UsbCommandQueue? = null

    private var receiveJob: Job? = null
    private var commandJob: Job? = null

    /**
     * Read and written only by reconnect, to ignore repeated calls that arrive within one second.
     * disconnect resets it to 0, so the next reconnect after a disconnect always proceeds.
     */
    private var connectTime: Long = 0L //上一次连接时间
    /**
     * Counts 64-byte packets whose first byte matches LEGACY_RAW_OTA_HEADER. Nothing here resets
     * it, so the count runs across commands and connections for the life of this instance.
     */
    private var legacyRawOtaBulkLogCount = 0

    /**
     * Indexes the system's current device map in its iteration order. An index at or past the
     * number of attached devices gives null.
     */
    override fun getPositionUsbDevice(index: Int): UsbDevice? {
        val deviceList = usbManager?.deviceList?.values?.toTypedArray()
        return if (deviceList != null && index < deviceList.size) {
            deviceList[index]
        } else {
            null
        }
    }

    override fun getSystemUsbService(): UsbManager? = usbManager


    companion object {
        private const val TAG = "UsbManagerImplV3"
        /**
         * Bounds each read in the receive loop. A read that times out lets the loop re-check
         * isActive and isConnected at least this often.
         */
        private const val RECEIVE_TIMEOUT = 500L // USB receive timeout in ms
        private const val LEGACY_RAW_OTA_PACKET_SIZE = 64
        private const val LEGACY_RAW_OTA_HEADER = 0x55
        /**
         * Together with shouldLogLegacyRawOta, this limits matching packets to their first three
         * plus every 500th being logged.
         */
        private const val LEGACY_RAW_OTA_LOG_INTERVAL = 500
    }

    override fun registerProtocolManager(protocolManager: IProtocolManager) {
        this.protocolManager = protocolManager
        LogUtil.d(TAG) { "Protocol manager registered" }
    }

    override fun unregisterProtocolManager() {
        this.protocolManager = null
        LogUtil.d(TAG) { "Protocol manager unregistered" }
    }

    override fun isUsbHostSupported(): Boolean {
        // Returns true only while at least one USB device is attached. It returns false when the
        // manager has been cleared.
        return usbManager?.deviceList?.isNotEmpty() == true
    }

    override fun hasPermission(device: UsbDevice): Boolean {
        val manager = usbManager ?: return false
        val hasPermission = manager.hasPermission(device)
        LogUtil.i(TAG) {
            "hasPermission (standard mode) device=${device.deviceName}, vid=0x${device.vendorId.toString(16)}, pid=0x${device.productId.toString(16)}, granted=$hasPermission"
        }
        return hasPermission
    }

    /**
     * Runs on the IO dispatcher. The loops it starts are launched in the given scope, so they live
     * as long as that scope or until they are cancelled.
     */
    override suspend fun connect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig
    ): Result<HlUsbDevice> = withContext(Dispatchers.IO) {
        try {
            val manager = usbManager
                ?: return@withContext Result.failure("USB manager not initialized")

            // Asking again for the device that is already open returns success without reopening
            // it. Any other device is torn down first.
            if (isConnected()) {
                if (currentDevice == device) {
                    return@withContext Result.success(HlUsbDevice.fromAndroidUsbDevice(device))
                }
                LogUtil.d(TAG) { "connect:: Disconnecting current device before connecting new one" }
                // The loops are cancelled before disconnect() clears the fields they read, so they
                // do not keep working against a connection that is being closed.
                receiveJob?.cancel()
                receiveJob = null
                commandJob?.cancel()
                commandJob = null
                disconnect()
            }
            connectAndroidDevice(scope, device, connectionConfig)
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Connection failed" }, { e })
            Result.failure(e)
        }
    }

    /**
     * Unlike connect, this does not compare devices. It always closes an open connection and opens
     * the given device again.
     */
    override suspend fun reconnect(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig
    ): Result<HlUsbDevice> = withContext(Dispatchers.IO) {
        try {
            val currentTime = System.currentTimeMillis()
            // Example: a call at t=10000 ms proceeds and stores 10000. A call at t=10800 gives 800
            // ≤ 1000 and returns success at once without touching the USB connection. A call at
            // t=11200 proceeds again.
            if (currentTime - connectTime <= 1000) {
                return@withContext Result.success(HlUsbDevice.fromAndroidUsbDevice(device))
            }

            // The time is stored before any check below, so a call that then fails still starts a
            // new one-second window.
            connectTime = currentTime

            val manager = usbManager
                ?: return@withContext Result.failure("USB manager not initialized")

            if (isConnected()) {
                LogUtil.d(TAG) { "reconnect:: Disconnecting current device before connecting new one" }
                // Stop receive and command loops
                receiveJob?.cancel()
                receiveJob = null
                commandJob?.cancel()
                commandJob = null

                // Clear command queue and packet buffers
                commandQueue?.clearQueue()
                packetManager?.clearAllBuffers()

                // Release interface and close connection
                currentInterface?.let { iface ->
                    currentConnection?.releaseInterface(iface)
                }
                currentConnection?.close()
                currentConnection = null

                updateConnectionState(UsbConnectionState.DISCONNECTED)
            }
            connectAndroidDevice(scope, device, connectionConfig)
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Connection failed" }, { e })
            Result.failure(e)
        }
    }

    /**
     * Shared by connect and reconnect. The steps must run in this order: check permission, open
     * the device, find an interface, claim it, store the state, and only then start the loops that
     * read that state.
     */
    private fun connectAndroidDevice(
        scope: CoroutineScope,
        device: UsbDevice,
        connectionConfig: UsbConnectionConfig
    ): Result<HlUsbDevice> {
        val manager = usbManager
            ?: return Result.failure("USB manager not initialized")

        if (!manager.hasPermission(device)) {
            return Result.failure("Permission denied")
        }

        val connection = try {
            // openDevice can throw IllegalArgumentException for a device that is gone or
            // restricted. This becomes a failed Result instead of escaping.
            manager.openDevice(device)
        } catch (e: IllegalArgumentException) {
            return Result.failure("Device not found or restricted: ${e.message}")
        }

        if (connection == null) {
            return Result.failure("Failed to open device")
        }

        val (usbInterface, endpoints) = findSuitableInterface(device, connectionConfig)
            ?: return Result.failure("No suitable interface found")

        // forceClaim comes from the config. When set, it lets the claim detach a kernel driver
        // that holds the interface.
        if (!connection.claimInterface(usbInterface, connectionConfig.forceClaim)) {
            return Result.failure("Failed to claim interface")
        }

        currentDevice = device
        currentConnection = connection
        currentReadEndpoint = endpoints.first
        currentWriteEndpoint = endpoints.second
        // If the interface has no OUT endpoint, listeners are told 64.
        writeSizeListener.invoke(currentWriteEndpoint?.maxPacketSize ?: 64)
        currentInterface = usbInterface
        currentProductId = device.productId

        // Initialize managers
        packetManager = UsbPacketManager().apply {
            // A new packet manager and queue are built for every connection, so no buffered
            // fragments or pending commands carry over from a previous device.
            registerProcessor(PacketProcessor6303())
        }
        commandQueue = UsbCommandQueue()

        // This must come before startDataReceiveLoop, because that loop's while condition calls
        // isConnected() and would exit at once while the state is still DISCONNECTED.
        updateConnectionState(UsbConnectionState.CONNECTED)

        startDataReceiveLoop(scope)
        // The command loop reads commandQueue once at its start and returns if it is null, so the
        // queue has to exist before this call.
        startCommandProcessingLoop(scope)

        LogUtil.d(TAG) { "Device connected successfully: ${device.deviceName}" }

        return Result.success(HlUsbDevice.fromAndroidUsbDevice(device))
    }

    /**
     * The permission outcome arrives later through pendingIntent, not through a return value. A
     * device that matchConstraint rejects is only logged.
     */
    override fun requestPermission(device: UsbDevice, pendingIntent: PendingIntent) {
        val matched = matchConstraint.invoke(device)
        LogUtil.i(TAG) {
            "requestPermission (standard mode) device=${device.deviceName}, vid=0x${device.vendorId.toString(16)}, pid=0x${device.productId.toString(16)}, matched=$matched, hasPermission=${usbManager?.hasPermission(device)}"
        }
        if (matched) {
            LogUtil.i(TAG) { "requestPermission (standard mode) calling system UsbManager.requestPermission, dialog will pop up if not granted: ${device.deviceName}" }
            usbManager?.requestPermission(device, pendingIntent)
        } else {
            LogUtil.w(TAG) { "requestPermission (standard mode) skipped, device not matched: ${device.deviceName}" }
        }
    }

    /**
     * Can be reached from connect, onDeviceDisconnect and cleanup. It does not cancel the loop
     * jobs itself. The receive loop ends on its next pass because isConnected() becomes false.
     */
    fun disconnect(): Result<Unit> {
        return try {
            val disconnectedDevice = currentDevice

            // Clear command queue before closing resources
            commandQueue?.clearQueue()
            // Queue and packet state are dropped before the interface is released and the
            // connection closed.
            packetManager?.clear()

            currentInterface?.let { iface ->
                currentConnection?.releaseInterface(iface)
            }
            currentConnection?.close()

            currentDevice = null
            currentConnection = null
            currentReadEndpoint = null
            currentWriteEndpoint = null
            writeSizeListener.invoke(0)
            currentInterface = null
            currentProductId = 0
            packetManager = null
            commandQueue = null

            // The state changes only if a device was actually open. Calling this while already
            // disconnected leaves connectionState as it is.
            if (disconnectedDevice != null) {
                updateConnectionState(UsbConnectionState.DISCONNECTED)
            }

            connectTime = 0

            LogUtil.d(TAG) { "Device disconnected successfully" }
            Result.success(Unit)
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Disconnect failed" }, { e })
            Result.failure(e)
        }
    }

    fun isConnected(): Boolean {
        return currentDevice != null && connectionState == UsbConnectionState.CONNECTED
    }

    /**
     * Only enqueues the command; the command loop sends it later. Success returns the command
     * name, not the queue's command id.
     */
    override fun sendProtocolData(
        resolveResult: ProtocolResolveResult,
        callback: UsbCommandCallback?
    ): Result<String> {
        return try {
            if (!isConnected()) {
                return Result.failure("Device not connected")
            }

            // Requests with no usbInfo or with empty data are rejected before queuing. For these,
            // the callback is told about the failure as well as the Result.
            if (resolveResult.usbInfo == null || resolveResult.data.isEmpty()) {
                val error = createInvalidResolveResultError(resolveResult)
                LogUtil.e(TAG, { "Reject invalid USB protocol request" }, { error })
                callback?.onCommandFailed(resolveResult.commandName, error)
                return Result.failure(error)
            }

            val queue = commandQueue ?: return Result.failure("Command queue not available")
            val commandId = queue.enqueueCommand(resolveResult, callback)
            // A blank id is the queue's signal that it refused the command.
            if (commandId.isBlank()) {
                val error = IllegalStateException("USB command rejected by queue: ${resolveResult.commandName}")
                LogUtil.w(TAG) {
                    "USB command rejected by queue, command=${resolveResult.commandName}, productId=$currentProductId"
                }
                return Result.failure(error)
            }
            LogUtil.d(TAG) { "Command enqueued: ${resolveResult.commandName}, commandId: $commandId" }
            Result.success(resolveResult.commandName)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The checks run in the same order as the test in sendProtocolData. When both usbInfo is null
     * and data is empty, the message names usbInfo.
     */
    private fun createInvalidResolveResultError(resolveResult: ProtocolResolveResult): IllegalStateException {
        val reason = when {
            resolveResult.usbInfo == null -> "usbInfo is null"
            resolveResult.data.isEmpty() -> "data is empty"
            else -> "unknown invalid resolve result"
        }
        return IllegalStateException(
            "Invalid USB protocol request: $reason, command=${resolveResult.commandName}, productId=$currentProductId"
        )
    }

    override suspend fun cancelCommand(device: HlUsbDevice, commandName: String): Result<Boolean> {
        return try {
            if (!isConnected()) {
                return Result.failure("Device not connected")
            }

            val queue = commandQueue ?: return Result.failure("Command queue not available")

            // The Boolean is the queue's own answer about whether a command with that name was
            // cancelled. A queue with no such command still gives a successful Result.
            val success: Boolean = queue.cancelCommandByName(commandName)

            Result.success(success)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns null while no device is connected, even though the queue object may still exist
     * during a reconnect.
     */
    override fun getCommandQueue(device: HlUsbDevice): UsbCommandQueue? {
        return if (isConnected()) commandQueue else null
    }

    override fun setDataReceiveListener(listener: ((ByteArray) -> Unit)?) {
        this.dataReceiveListener = listener
    }

    override fun onDeviceDisconnect() {
        disconnect()
    }

    /**
     * After this, the instance cannot connect again, because usbManager stays null.
     */
    override fun cleanup() {
        try {
            disconnect()
            usbManager = null
            protocolManager = null
            dataReceiveListener = null
            LogUtil.d(TAG) { "USB Manager cleaned up successfully" }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Cleanup failed" }, { e })
        }
    }

    private fun updateConnectionState(state: UsbConnectionState) {
        connectionState = state
    }

    private fun dispatchReceivedData(data: ByteArray) {
        // Called from the receive loop and from control reads. Both kinds of incoming data reach
        // the same listener on the coroutine that produced them.
        dataReceiveListener?.invoke(data)
    }

    /**
     * Picks the first HID-class interface that has at least one interrupt endpoint. If an
     * interface has several interrupt endpoints in one direction, the last one wins. Either
     * endpoint in the pair may be null. Returns null when no HID interface has an interrupt
     * endpoint.
     */
    private fun findSuitableInterface(
        androidDevice: UsbDevice,
        config: UsbConnectionConfig
    ): Pair<UsbInterface, Pair<UsbEndpoint?, UsbEndpoint?>>? {
        for (i in 0 until androidDevice.interfaceCount) {
            val usbInterface = androidDevice.getInterface(i)
            if (usbInterface.interfaceClass == UsbConstants.USB_CLASS_HID) {
                var inEndpoint: UsbEndpoint? = null
                var outEndpoint: UsbEndpoint? = null

                for (j in 0 until usbInterface.endpointCount) {
                    val endpoint = usbInterface.getEndpoint(j)
                    if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_INT && endpoint.direction == UsbConstants.USB_DIR_IN) {
                        inEndpoint = endpoint
                    } else if (endpoint.type == UsbConstants.USB_ENDPOINT_XFER_INT && endpoint.direction == UsbConstants.USB_DIR_OUT) {
                        outEndpoint = endpoint
                    }
                }

                if (inEndpoint != null || outEndpoint != null) {
                    return Pair(usbInterface, Pair(inEndpoint, outEndpoint))
                }
            }
        }
        return null
    }

    private fun startDataReceiveLoop(scope: CoroutineScope) {
        receiveJob = scope.launch {
            // Endpoints are captured once. A connection without an IN endpoint starts no reading
            // at all.
            val connection = currentConnection ?: return@launch
            val endpoint = currentReadEndpoint ?: return@launch

            try {
                // Get packet size from endpoint
                val packetSize = endpoint.maxPacketSize
                LogUtil.d(TAG) { "Started data receive loop, packet size: $packetSize" }

                // One buffer is reused for every read, which is why each read is copied out with
                // sliceArray before it is handed on.
                val buffer = ByteArray(packetSize)
                while (isActive && isConnected()) {
                    val bytesRead =
                        connection.bulkTransfer(endpoint, buffer, buffer.size, RECEIVE_TIMEOUT.toInt())
                    // Zero or negative results, including timeouts, are skipped, and the loop
                    // tries again.
                    if (bytesRead > 0) {
                        val receivedData = buffer.sliceArray(0 until bytesRead)

                        // Use packet manager for shared receive handling
                        val result =
                            packetManager?.processReceivedData(receivedData, protocolManager, currentProductId)
                        // Complete payloads go to the listener. NeedMoreData means the packet
                        // manager is holding a partial message until later chunks arrive. A null
                        // result means there is no packet manager, so the raw chunk is passed
                        // through unchanged.
                        when (result) {
                            is ReceiveResult.Complete -> {
                                dispatchReceivedData(result.data)
                            }

                            is ReceiveResult.NeedMoreData -> {
                                LogUtil.d(TAG) { "Need more data, continuing to receive..." }
                            }

                            is ReceiveResult.Error -> {
                                LogUtil.w(TAG) { "Receive error: ${result.message}" }
                            }

                            null -> {
                                // No packet manager, pass through raw data
                                dispatchReceivedData(receivedData)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors caused by cancellation while the scope is shutting down are not logged.
                if (isActive) {
                    LogUtil.e(TAG, { "Data receive loop error" }, { e })
                }
            }
        }
    }

    private fun startCommandProcessingLoop(scope: CoroutineScope) {
        commandJob = scope.launch {
            try {
                val queue = commandQueue ?: return@launch
                LogUtil.d(TAG) { "Started command processing loop" }

                // collect handles one command at a time, because each executeUsbCommand call
                // suspends the collector until it returns. Commands are therefore sent strictly in
                // the order the queue emits them.
                queue.observeCommands().collect { command ->
                    try {
                        // Check if command was cancelled before execution
                        if (!isActive) {
                            LogUtil.d(TAG) { "Command execution cancelled before start: ${command.commandName}" }
                            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                            command.callback?.onCommandFailed(
                                command.commandName,
                                java.util.concurrent.CancellationException("Command cancelled")
                            )
                            throw java.util.concurrent.CancellationException("Command cancelled")
                        }

                        LogUtil.d(TAG) { "Process command: ${buildCommandLogSummary(command)}" }
                        executeUsbCommand(command)
                    } catch (e: java.util.concurrent.CancellationException) {
                        LogUtil.d(TAG) { "Command execution cancelled: ${command.commandName}" }
                        // Cancellation is rethrown rather than swallowed so that the coroutine
                        // ends as cancelled. kotlinx.coroutines' CancellationException is this
                        // same java.util.concurrent class.
                        throw e
                    }
                }
            } catch (e: java.util.concurrent.CancellationException) {
                LogUtil.d(TAG) { "Command processing loop cancelled" }
                throw e
            } catch (e: Exception) {
                // Any other error ends the loop after logging. Commands queued afterwards are not
                // processed until a new connection starts a new loop.
                LogUtil.e(TAG, { "Command processing loop error" }, { e })
            }
        }
    }

    private suspend fun executeUsbCommand(command: UsbCommandItem) {
        try {
            // The connection is checked per command because disconnect can null it while the
            // command loop is still collecting.
            val connection = currentConnection ?: run {
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                command.callback?.onCommandFailed(
                    command.commandName,
                    Exception("No USB connection")
                )
                return
            }

            val usbInfo = command.usbInfo

            // Update status to SENDING
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.SENDING)
            command.callback?.onCommandStart(command.commandName)

            when (usbInfo.transferType) {
                UsbTransferType.BULK -> {
                    executeBulkTransfer(connection, command)
                }

                UsbTransferType.CONTROL -> {
                    executeControlTransfer(connection, command)
                }
            }
        } catch (e: java.util.concurrent.CancellationException) {
            LogUtil.d(TAG) { "Command execution cancelled: ${command.commandName}" }
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
            // The command is marked failed and then cancellation is passed on, so the collector's
            // own catch also sees it.
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Execute USB command failed" }, { e })
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
        }
    }

    /**
     * Logs one outgoing packet only when the command enables logging. The hex dump of the packet
     * is added only when hex logging is also enabled.
     */
    private fun logUsbSendPacket(
        commandName: String,
        packet: ByteArray,
        commandLogEnabled: Boolean,
        commandHexLogEnabled: Boolean,
        extraInfo: String = ""
    ) {
        if (!commandLogEnabled) return
        val extra = if (extraInfo.isBlank()) "" else " $extraInfo"
        if (commandHexLogEnabled) {
            LogUtil.i(TAG) {
                "onCommandSend cmd=$commandName$extra raw=${HexLogUtil.toHexLog(packet)}"
            }
        } else {
            LogUtil.i(TAG) {
                "onCommandSend cmd=$commandName$extra"
            }
        }
    }

    private suspend fun executeBulkTransfer(
        connection: UsbDeviceConnection,
        command: UsbCommandItem
    ) {
        if (currentConnection == null) {
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(
                command.commandName,
                Exception("No USB connection")
            )
            return
        }

        // Throws if the claimed interface had no OUT endpoint. That happens outside this method's
        // try, so executeUsbCommand's catch marks the command FAILED.
        val writeEndPoint = currentWriteEndpoint!!
        val usbInfo = command.usbInfo

        // Use packet manager for shared send handling
        val maxPacketSize = usbInfo.maxPacketSize ?: writeEndPoint.maxPacketSize
        try {
            // The split chunks are sent in list order. Without a packet manager, the whole payload
            // goes as one transfer.
            val packetsToSend = packetManager?.splitData(command.data, maxPacketSize)
                ?: listOf(command.data)

            // Update status to SENT
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.SENT)

            // Send packets
            for ((index, packet) in packetsToSend.withIndex()) {
                // The counter advances only for matching packets. Example: matching packets 1, 2
                // and 3 are logged, 4 through 499 are not, and then 500 and 1000 are logged.
                val shouldLogLegacyRawOta = if (isLegacyRawOtaPacket(packet)) {
                    legacyRawOtaBulkLogCount += 1
                    shouldLogLegacyRawOta(legacyRawOtaBulkLogCount)
                } else {
                    false
                }
                if (shouldLogLegacyRawOta) {
                    LogUtil.i(TAG) {
                        "legacyRawOta bulkTransfer start cmd=${command.commandName}, count=$legacyRawOtaBulkLogCount, index=$index total=${packetsToSend.size}, packetSize=${packet.size}, raw=${toHexPreview(packet, 12)}"
                    }
                }
                logUsbSendPacket(
                    commandName = command.commandName,
                    packet = packet,
                    commandLogEnabled = command.commandLogEnabled,
                    commandHexLogEnabled = command.commandHexLogEnabled,
                    extraInfo = "index=$index total=${packetsToSend.size}"
                )
                val result = connection.bulkTransfer(
                    writeEndPoint,
                    packet,
                    packet.size,
                    command.timeout.toInt()
                )
                if (shouldLogLegacyRawOta) {
                    LogUtil.i(TAG) {
                        "legacyRawOta bulkTransfer finish cmd=${command.commandName}, count=$legacyRawOtaBulkLogCount, index=$index total=${packetsToSend.size}, packetSize=${packet.size}, result=$result"
                    }
                }
                // Only a negative result counts as failure; a short positive write is accepted.
                // The first failure reports to the failure listener and the callback and abandons
                // the remaining chunks.
                if (result < 0) {
                    LogUtil.e(TAG) {
                        "onCommandSend failed cmd=${command.commandName} result=$result"
                    }
                    bulkTransferFailureListener?.invoke(command.commandName, result)
                    commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                    command.callback?.onCommandFailed(
                        command.commandName,
                        Exception("Bulk transfer failed: $result")
                    )
                    return
                }
            }

            // Update status to COMPLETED
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.COMPLETED)
            // The callback's result is null for bulk commands. Any device response comes back
            // through the receive loop instead.
            command.callback?.onCommandComplete(command.commandName, null)

        } catch (e: Exception) {
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
        }
    }

    private fun isLegacyRawOtaPacket(packet: ByteArray): Boolean {
        // Masking with 0xFF compares the first byte as unsigned. Without it, a signed byte such as
        // -1 would read as -1 and never equal a header value above 127.
        return packet.size == LEGACY_RAW_OTA_PACKET_SIZE &&
                packet.firstOrNull()?.toInt()?.and(0xFF) == LEGACY_RAW_OTA_HEADER
    }

    private fun shouldLogLegacyRawOta(logCount: Int): Boolean {
        return logCount <= 3 || logCount % LEGACY_RAW_OTA_LOG_INTERVAL == 0
    }

    /**
     * Example: 20 bytes with maxBytes 12 gives the first 12 bytes in two-digit uppercase hex,
     * separated by spaces, followed by "... size=20" inside brackets. Three bytes 1, 2, 3 give
     * "[01 02 03]".
     */
    private fun toHexPreview(bytes: ByteArray, maxBytes: Int): String {
        if (bytes.isEmpty()) return "[]"
        val preview = bytes.take(maxBytes).joinToString(" ") { "%02X".format(it.toInt() and 0xFF) }
        return if (bytes.size > maxBytes) {
            "[$preview ... size=${bytes.size}]"
        } else {
            "[$preview]"
        }
    }

    private suspend fun executeControlTransfer(
        connection: UsbDeviceConnection,
        command: UsbCommandItem
    ) {
        val usbInfo = command.usbInfo
        try {
            // Prepare control write buffer (no packet splitting for control)
            val writeBuffer = ByteArray(usbInfo.controlTransSize)
            command.data.copyInto(
                writeBuffer,
                0,
                0,
                minOf(command.data.size, writeBuffer.size)
            )
            logUsbSendPacket(
                commandName = command.commandName,
                packet = writeBuffer,
                commandLogEnabled = command.commandLogEnabled,
                commandHexLogEnabled = command.commandHexLogEnabled
            )

            // Send control write request
            val writeResult = connection.controlTransfer(
                UsbConstants.USB_TYPE_CLASS or UsbConstants.USB_DIR_OUT or 0x01, // requestType (recipient: interface)
                usbInfo.controlRequestWrite, // request
                usbInfo.reportId, // value
                0, // index
                writeBuffer, // buffer
                writeBuffer.size, // length
                command.timeout.toInt() // timeout
            )

            // Only a write that transfers the full buffer length counts as success. Anything
            // shorter, or a negative error, fails the command.
            if (writeResult != writeBuffer.size) {
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                command.callback?.onCommandFailed(
                    command.commandName,
                    Exception("Control write failed: $writeResult")
                )
                return
            }

            // Update status to SENT
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.SENT)

            // Handle response if needed
            if (usbInfo.needResponse) {
                // Update status to RECEIVING
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.RECEIVING)

                // The read uses the same fixed size as the write and its own read timeout.
                val readBuffer = ByteArray(usbInfo.controlTransSize)

                val readResult = connection.controlTransfer(
                    UsbConstants.USB_TYPE_CLASS or UsbConstants.USB_DIR_IN or 0x01, // requestType (recipient: interface)
                    usbInfo.controlRequestRead, // request
                    usbInfo.reportId, // value
                    0, // index
                    readBuffer, // buffer
                    readBuffer.size, // length
                    command.timeoutRead.toInt() // timeout
                )

                // The whole fixed-size buffer goes both to the data listener and to the completion
                // callback. Any read shorter than the full size is treated as a failure.
                if (readResult == readBuffer.size) {
                    // Dispatch response
                    dispatchReceivedData(readBuffer)

                    // Update status to COMPLETED
                    commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.COMPLETED)
                    command.callback?.onCommandComplete(
                        command.commandName,
                        readBuffer
                    )

                    LogUtil.d(TAG) { "Control transfer completed with response: ${readBuffer.size} bytes" }
                } else {
                    commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
                    command.callback?.onCommandFailed(
                        command.commandName,
                        Exception("Control read failed: $readResult")
                    )
                    return
                }
            } else {
                // No response needed, mark as completed
                commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.COMPLETED)
                command.callback?.onCommandComplete(command.commandName, null)

                LogUtil.d(TAG) { "Control transfer completed without response" }
            }
        } catch (e: Exception) {
            commandQueue?.updateCommandStatus(command.commandId, UsbCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
        }
    }

    /**
     * "default" marks commands with no per-command packet size. Those use the write endpoint's own
     * size in executeBulkTransfer.
     */
    private fun buildCommandLogSummary(command: UsbCommandItem): String {
        val packetSize = command.usbInfo.maxPacketSize ?: "default"
        return "name=${command.commandName}, id=${command.commandId}, size=${command.data.size}, transfer=${command.usbInfo.transferType}, packetSize=$packetSize"
    }

}
