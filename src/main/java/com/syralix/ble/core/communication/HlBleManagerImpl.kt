/*
 * Manages BLE traffic for one connected device. sendProtocolData puts commands on an unbounded
 * channel, and a loop on managerScope moves them into BleCommandQueue in arrival order. A second
 * loop in commandScope collects queued commands and writes each one through BleManager, suspending
 * until its write and any follow-up reads finish. Notify data from the characteristics named in
 * the protocol manager's bluetooth config goes through BlePacketManager, and complete frames go
 * out on dataChannel, which subscribers read as a Flow. Register the protocol manager before
 * setConnectedDevice, because notify listeners start only there and only when protocolManager is
 * set.
 */
package com.syralix.ble.core.communication

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.syralix.ble.core.communication.packet.BlePacketManager
import com.syralix.ble.core.communication.packet.BleReceiveResult
import com.syralix.ble.core.communication.queue.BleCommandCallback
import com.syralix.ble.core.communication.queue.BleCommandItem
import com.syralix.ble.core.communication.queue.BleCommandQueue
import com.syralix.ble.core.communication.queue.BleCommandStatus
import com.syralix.protocol.core.log.HexLogUtil
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.IProtocolManager
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.result.Result
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * BLE Manager implementation.
 */
class HlBleManagerImpl : HlBleManager {
    
    companion object {
        private const val TAG = "HlBleManagerImpl"
    }
    
    /**
     * SupervisorJob keeps one failing child, such as the enqueue loop, from cancelling the scope's
     * other children. cleanup replaces this scope after cancelling it.
     */
    internal var managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    internal var packetManager: BlePacketManager? = BlePacketManager()
    internal var commandQueue: BleCommandQueue? = BleCommandQueue()
    private var commandScope: CoroutineScope? = null
    private var enqueueJob: Job? = null
    
    /**
     * UNLIMITED capacity means trySend from BLE callbacks never fails for lack of room; it fails
     * only after the channel is closed. Because subscribeData uses receiveAsFlow, concurrent
     * collectors share the elements, and each frame reaches one collector rather than all of them.
     */
    internal val dataChannel = Channel<ByteArray>(Channel.UNLIMITED)

    /**
     * This is a var because resetEnqueueLoop replaces it with a fresh channel after closing the
     * old one.
     */
    private var enqueueChannel = Channel<PendingEnqueueCommand>(Channel.UNLIMITED)
    
    private var currentDevice: BleDevice? = null
    internal var protocolManager: IProtocolManager? = null
    internal var currentProductId: Int = 0
    /**
     * clearConnectedDevice restores this default; setConnectedDevice overrides it and also pushes
     * the value into the BleManager singleton.
     */
    private var currentSplitWriteNum: Int = 187
    
    // 跟踪已启用的notify UUID，用于清除时停止
    private val enabledNotifyUuids = mutableSetOf<String>()
    
    init {
        // The enqueue loop runs from construction, but sendProtocolData rejects submissions until
        // a device is set.
        startEnqueueLoop()
    }

    /**
     * Dropping queued commands and partial frames means nothing parsed under the old protocol is
     * carried over. Notify listeners for an already connected device are not restarted here.
     */
    override fun registerProtocolManager(protocolManager: IProtocolManager) {
        // Clear previous commands when registering a new protocol manager
        commandQueue?.clearQueue()
        packetManager?.clearAllBuffers()
        
        this.protocolManager = protocolManager
        LogUtil.d(TAG) { "Protocol manager registered, previous commands cleared" }

    }

    override fun unregisterProtocolManager() {
        // Clear commands and cleanup before unregistering
        commandQueue?.clearQueue()
        packetManager?.clearAllBuffers()
        
        this.protocolManager = null
        LogUtil.d(TAG) { "Protocol manager unregistered, commands cleared" }
    }
    
    /**
     * Clearing first stops the previous notifies while currentDevice and currentProductId still
     * hold the old values. It also empties enabledNotifyUuids, so calling this twice for the same
     * device re-enables notify instead of skipping each UUID as a duplicate.
     */
    override fun setConnectedDevice(device: BleDevice, productId: Int, splitWriteNum: Int) {
        // Clear any previous device state before setting new device
        clearConnectedDevice()
        
        currentDevice = device
        currentProductId = productId
        currentSplitWriteNum = splitWriteNum
        BleManager.getInstance().setSplitWriteNum(splitWriteNum)
        startDataReceiveListener(device, productId)
        startCommandProcessingLoop()
        
        LogUtil.d(TAG) { "Device set: ${device.mac}, productId: $productId, splitWriteNum: $splitWriteNum" }
    }
    
    /**
     * stopAllNotifyListeners must run before currentDevice and currentProductId are reset, because
     * it reads both to find the device and the config.
     */
    override fun clearConnectedDevice() {
        // Stop all notify listeners before clearing device
        stopAllNotifyListeners()
        
        currentDevice = null
        currentProductId = 0
        currentSplitWriteNum = 187
        
        // Submissions still in the channel and not yet moved into the queue are discarded here
        // along with the old channel.
        resetEnqueueLoop()
        commandScope?.cancel()
        commandScope = null
        commandQueue?.clearQueue()
        packetManager?.clearAllBuffers()
        
        LogUtil.d(TAG) { "Connected device cleared" }
    }
    
    override fun isDeviceSet(): Boolean {
        return currentDevice != null
    }
    
    /**
     * Success only means the command was handed to the enqueue channel and carries the command
     * name. Whether it was written is reported later through the callback.
     */
    override fun sendProtocolData(
        resolveResult: ProtocolResolveResult,
        callback: BleCommandCallback?
    ): Result<String> {
        return try {
            if (!isDeviceSet()) {
                LogUtil.i(TAG) { "Device not set" }
                return Result.failure("Device not set")
            }
            
            if (commandQueue == null) return Result.failure("Command queue not available")
            
            val bluetoothInfo = resolveResult.bluetoothInfo
                ?: return Result.failure("Bluetooth info not available")
            val submitResult = enqueueChannel.trySend(
                PendingEnqueueCommand(
                    commandName = resolveResult.commandName,
                    data = resolveResult.data,
                    bleInfo = bluetoothInfo,
                    commandLogEnabled = resolveResult.commandLogEnabled,
                    commandHexLogEnabled = resolveResult.commandHexLogEnabled,
                    callback = callback
                )
            )
            // On an UNLIMITED channel this happens only once the channel is closed. A channel
            // closed without a cause gives a null exception, hence the fallback.
            if (submitResult.isFailure) {
                val error = submitResult.exceptionOrNull() ?: IllegalStateException("Command submit channel unavailable")
                LogUtil.e(TAG, { "Command submit failed: ${resolveResult.commandName}" }, { error })
                return Result.failure(error)
            }
            
            Result.success(resolveResult.commandName)
            
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Send protocol data failed" }, { e })
            Result.failure(e)
        }
    }
    
    /**
     * Whether a matching command was cancelled is decided by BleCommandQueue.cancelCommandByName
     * and returned as the Boolean.
     */
    override suspend fun cancelCommand(commandName: String): Result<Boolean> = try {
        if (!isDeviceSet()) {
            Result.failure("Device not set")
        } else {
            val queue = commandQueue
            if (queue == null) Result.failure("Command queue not available")
            else Result.success(queue.cancelCommandByName(commandName))
        }
    } catch (e: Exception) {
        LogUtil.e(TAG, { "Cancel command failed" }, { e })
        Result.failure(e)
    }
    
    override fun getCommandQueue(): BleCommandQueue? {
        // The queue object exists even without a device, but callers get null until
        // setConnectedDevice has run.
        return if (isDeviceSet()) commandQueue else null
    }
    
    override fun subscribeData(): Flow<ByteArray> {
        return dataChannel.receiveAsFlow()
    }
    
    /**
     * clearConnectedDevice already restarts the enqueue loop, but on the old scope. Cancelling
     * managerScope then stops that loop, so resetEnqueueLoop must run again once the new scope
     * exists, or later submissions would never reach the queue. commandScope has its own Job and
     * is not cancelled by managerScope.cancel(), which is why clearConnectedDevice cancels it
     * separately.
     */
    override fun cleanup() {
        try {
            // Clear connected device first
            clearConnectedDevice()
            
            // Cancel manager scope
            managerScope.cancel()
            
            // Reinitialize scope for future use
            managerScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
            resetEnqueueLoop()

            // Clear registered managers
            protocolManager = null
            
            LogUtil.d(TAG) { "Ble Manager cleaned up successfully" }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Cleanup failed" }, { e })
        }
    }
    
    override fun getCurrentDeviceMac(): String? {
        return currentDevice?.mac
    }
    
    // ========================================================================
    // Private methods
    // ========================================================================

    internal fun logBleSendPacket(
        commandName: String,
        packet: ByteArray,
        commandLogEnabled: Boolean,
        commandHexLogEnabled: Boolean,
        extra: String = ""
    ) {
        // With command logging off, nothing is logged even if hex logging is on. The hex flag only
        // chooses whether the raw bytes are added.
        if (!commandLogEnabled) return
        val suffix = if (extra.isNotBlank()) " $extra" else ""
        if (commandHexLogEnabled) {
            LogUtil.i(TAG) {
                "onCommandSend cmd=$commandName$suffix raw=${HexLogUtil.toHexLog(packet)}"
            }
        } else {
            LogUtil.i(TAG) {
                "onCommandSend cmd=$commandName$suffix"
            }
        }
    }

    /**
     * Carries sendProtocolData's arguments across the channel so that enqueueCommand runs on the
     * loop's coroutine rather than the caller's thread. As a data class its equals compares the
     * ByteArray by reference.
     */
    private data class PendingEnqueueCommand(
        val commandName: String,
        val data: ByteArray,
        val bleInfo: BluetoothCommandInfo,
        val commandLogEnabled: Boolean,
        val commandHexLogEnabled: Boolean,
        val callback: BleCommandCallback?
    )

    /**
     * A single consumer drains the channel, so commands reach the queue in the order they were
     * submitted.
     */
    private fun startEnqueueLoop() {
        enqueueJob?.cancel()
        enqueueJob = managerScope.launch {
            try {
                // The loop ends normally when the channel is closed by resetEnqueueLoop.
                for (task in enqueueChannel) {
                    // If the queue is null, the task is skipped and its callback is never called.
                    val queue = commandQueue ?: continue
                    val requestId = queue.enqueueCommand(
                        task.commandName,
                        task.data,
                        task.bleInfo,
                        task.commandLogEnabled,
                        task.commandHexLogEnabled,
                        task.callback
                    )
                    LogUtil.d(TAG) { "Command enqueued: ${task.commandName}, commandId: ${requestId}" }
                }
            } catch (e: CancellationException) {
                // Rethrowing lets coroutine cancellation finish normally instead of being logged
                // as an error. Any other exception is logged and the loop ends; it starts again
                // only on the next resetEnqueueLoop.
                throw e
            } catch (e: Exception) {
                LogUtil.e(TAG, { "Enqueue processing loop error" }, { e })
            }
        }
    }

    /**
     * Cancelling the job before closing the channel stops the old loop from draining what is left.
     * Anything still buffered is lost with the old channel.
     */
    private fun resetEnqueueLoop() {
        enqueueJob?.cancel()
        enqueueChannel.close()
        // A closed channel cannot be reopened, so a fresh one replaces it.
        enqueueChannel = Channel(Channel.UNLIMITED)
        startEnqueueLoop()
    }
    
    /**
     * With no protocol manager registered this does nothing, and the device receives no notify
     * data.
     */
    private fun startDataReceiveListener(device: BleDevice, productId: Int) {
        // Get bluetooth config and start notify for all notify characteristics
        protocolManager?.let { pm ->
            val bluetoothConfig = pm.getBluetoothConfig(productId)
            if (bluetoothConfig == null) {
                LogUtil.w(TAG) { "No bluetooth config found for productId: $productId" }
                // Because let is inline, this return leaves startDataReceiveListener itself, not
                // just the lambda.
                return
            }
            
            // Start notify for each configured notify characteristic
            bluetoothConfig.notifyCharacteristics.forEach { notifyChar ->
                LogUtil.d(TAG) { "Starting notify for service: ${notifyChar.serviceUuid}, characteristic: ${notifyChar.characteristicUuid}, tag: ${notifyChar.tag}" }
                startNotifyListener(device, notifyChar.serviceUuid, notifyChar.characteristicUuid)
            }
            
            // If no notify characteristics configured, log warning
            if (bluetoothConfig.notifyCharacteristics.isEmpty()) {
                LogUtil.w(TAG) { "No notify characteristics configured" }
            }
        }
    }
    
    /**
     * Duplicates are detected by characteristic UUID alone, whatever the service. The UUID is
     * recorded only in onNotifySuccess, so a second call made before that success arrives calls
     * notify again.
     */
    private fun startNotifyListener(device: BleDevice, serviceUuid: String, characteristicUuid: String) {
        // 避免重复启用同一个notify UUID
        if (enabledNotifyUuids.contains(characteristicUuid)) {
            LogUtil.d(TAG) { "Notify already enabled for: $characteristicUuid" }
            return
        }
        
        BleManager.getInstance().notify(
            device,
            serviceUuid,
            characteristicUuid,
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    enabledNotifyUuids.add(characteristicUuid)
                    LogUtil.d(TAG) { "Notify listener started for: $characteristicUuid" }
                }
                
                override fun onNotifyFailure(exception: BleException?) {
                    LogUtil.e(TAG) { "Start notify listener failed: ${exception?.description}" }
                }
                
                // Null notifications are ignored. Frames are handled under the MAC of the device
                // captured when notify was started, not the current device.
                override fun onCharacteristicChanged(data: ByteArray?) {
                    data?.let {
                        LogUtil.d(TAG) { "Data_received_via_notify: ${it.size} bytes" }
                        handleReceivedData(device.mac, it)
                    }
                }
            })
    }
    
    /**
     * With no device set, the UUID set is emptied and no stopNotify call is made.
     */
    private fun stopAllNotifyListeners() {
        val device = currentDevice
        if (device == null) {
            LogUtil.d(TAG) { "No device, clearing notify UUID set only" }
            enabledNotifyUuids.clear()
            return
        }

        if (enabledNotifyUuids.isEmpty()) {
            LogUtil.d(TAG) { "No notify listeners to stop" }
            return
        }
        
        // 获取bluetooth config以查找serviceUuid
        val bluetoothConfig = protocolManager?.getBluetoothConfig(currentProductId)
        // Without the config the service UUIDs cannot be found, so the set is emptied without
        // stopping anything at the BLE level.
        if (bluetoothConfig == null) {
            LogUtil.w(TAG) { "No bluetooth config, cannot stop notify properly" }
            enabledNotifyUuids.clear()
            return
        }
        
        // 停止所有已启用的notify
        enabledNotifyUuids.forEach { characteristicUuid ->
            val notifyChar = bluetoothConfig.notifyCharacteristics.find { 
                it.characteristicUuid == characteristicUuid 
            }
            
            if (notifyChar != null) {
                try {
                    // A failure for one characteristic is logged and the loop goes on to the rest.
                    BleManager.getInstance().stopNotify(
                        device,
                        notifyChar.serviceUuid,
                        characteristicUuid
                    )
                    LogUtil.d(TAG) { "Stopped notify for: $characteristicUuid" }
                } catch (e: Exception) {
                    LogUtil.e(TAG, { "Failed to stop notify for: $characteristicUuid" }, { e })
                }
            } else {
                LogUtil.w(TAG) { "Cannot find serviceUuid for characteristicUuid: $characteristicUuid" }
            }
        }

        // The set is emptied in every case, including UUIDs whose stop failed or whose service
        // UUID was not found.
        enabledNotifyUuids.clear()
        LogUtil.d(TAG) { "All notify listeners stopped" }
    }

    
    private fun startCommandProcessingLoop() {
        commandScope?.cancel()
        // Adding a new SupervisorJob replaces managerScope's Job in the context, so this scope
        // keeps only the IO dispatcher and is not a child of managerScope.
        commandScope = CoroutineScope(
            managerScope.coroutineContext + SupervisorJob()
        )
        LogUtil.d(TAG) { "startCommandProcessingLoop" }
        commandScope?.launch {
            try {
                // With no queue the loop exits at once and no commands are ever executed.
                val queue = commandQueue ?: return@launch
                LogUtil.d(TAG) { "Started command processing loop" }
                // Commands run one at a time, because executeBleCommand suspends until the write
                // finishes.
                queue.observeCommands().collect(CommandLoopCollector<Unit>(this@HlBleManagerImpl))
            } catch (e: Exception) {
                LogUtil.e(TAG, { "Command processing loop error" }, { e })
            }
        }
    }
    
    /**
     * Status goes to SENDING before the write, or straight to FAILED with a "No BLE connection"
     * error when no device is set. Coroutine cancellation is an Exception subclass, so cancelling
     * commandScope mid-write also lands in the catch, marking the command FAILED and calling
     * onCommandFailed.
     */
    internal suspend fun executeBleCommand(command: BleCommandItem) {
        try {
            val device = currentDevice
            val queue = commandQueue
            if (device == null) {
                queue?.updateCommandStatus(command.commandId, BleCommandStatus.FAILED)
                command.callback?.onCommandFailed(command.commandName, Exception("No BLE connection"))
                return
            }

            queue?.updateCommandStatus(command.commandId, BleCommandStatus.SENDING)
            command.callback?.onCommandStart(command.commandName)
            performWrite(device, command)
        } catch (e: Exception) {
            LogUtil.e(TAG, { "Execute BLE command failed" }, { e })
            commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, e)
        }
    }
    
    /**
     * WriteCallbackImpl receives the continuation and this manager, so it decides when the
     * suspension ends and can go on to performRead.
     */
    private suspend fun performWrite(device: BleDevice, command: BleCommandItem) {
        val bleInfo = command.bleInfo
        
        // Suspends until the write callback has handled the final split packet (completion, or the
        // read that follows it) or a failure, so the processing loop starts the next command only
        // after this one is done.
        suspendCancellableCoroutine<Unit> { continuation ->
            BleManager.getInstance().write(
                device,
                bleInfo.serviceUuid,
                bleInfo.writeCharacteristicUuid,
                command.data,
                // The library's split switch: data longer than the split size goes in several packets.
                true,
                WriteCallbackImpl(command, this, bleInfo, device, continuation)
            )

            // Cancellation is only logged; the queue status is not changed and the pending
            // BleManager write is not aborted.
            continuation.invokeOnCancellation(WriteCancelHandler(command))
        }
    }
    
    /**
     * The limit is checked before any read is issued. With readCount running from 0, reads 0 to
     * 199 happen, and the call made with readCount 200 marks the command FAILED and returns
     * without suspending.
     */
    internal suspend fun performRead(device: BleDevice, command: BleCommandItem, readCount: Int = 0) {
        val bleInfo = command.bleInfo
        // A command that keeps getting partial frames is read at most 200 times before it is
        // marked FAILED.
        val maxReadCount = 200
        if (readCount >= maxReadCount) {
            LogUtil.e(TAG) { "Read retry limit exceeded: $maxReadCount" }
            commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.FAILED)
            command.callback?.onCommandFailed(command.commandName, Exception("Read retry limit exceeded"))
            return
        }
        
        // The callback feeds the data to the packet manager and reads again while the frame is
        // incomplete, each follow-up read with readCount + 1.
        suspendCancellableCoroutine<Unit> { continuation ->
            BleManager.getInstance().read(
                device,
                bleInfo.serviceUuid,
                bleInfo.readCharacteristicUuid,
                PerformReadCallback(this, readCount, command, continuation, device)
            )

            // As with writes, cancellation is passed to ReadCancelHandler and does not abort the
            // read in BleManager.
            continuation.invokeOnCancellation(ReadCancelHandler(command))
        }
    }
    
    /**
     * A command response is both emitted on dataChannel for subscribers and passed to the
     * command's own callback, after the status is set to COMPLETED.
     */
    internal suspend fun handleReceivedDataForCommand(deviceMac: String, data: ByteArray, command: BleCommandItem) {
        dataChannel.trySend(data)
        commandQueue?.updateCommandStatus(command.commandId, BleCommandStatus.COMPLETED)
        command.callback?.onCommandComplete(command.commandName, data)
    }
    
    /**
     * This handles the notify path only: frames are assembled by the packet manager and no command
     * status or callback is touched. Parsing uses the current protocol manager and product id, so
     * it follows whatever is registered when the data arrives.
     */
    private fun handleReceivedData(deviceMac: String, data: ByteArray) {
        val manager = packetManager ?: return
        // NeedMoreData keeps the partial bytes in the packet manager for the next notification.
        // Error is only logged, so the caller sees no frame.
        when (val result = manager.processReceivedData(deviceMac, data, protocolManager, currentProductId)) {
            is BleReceiveResult.Complete -> {
                dataChannel.trySend(result.data)
            }
            is BleReceiveResult.NeedMoreData -> {
                LogUtil.d(TAG) { "Need more data, waiting..." }
            }
            is BleReceiveResult.Error -> {
                LogUtil.w(TAG) { "Receive error: ${result.message}" }
            }
        }
    }
}
