/*
 * Serializes BLE commands so that only one is in flight at a time. enqueueCommand stores each item
 * in an insertion-ordered pending map and, when the executing slot is empty, dispatchNextLocked
 * moves the oldest QUEUED item into that slot and pushes it onto an unbounded channel. A consumer
 * reads that channel through observeCommands and reports progress with updateCommandStatus; a
 * terminal status empties the slot and dispatches the next item. The pending map,
 * executingCommandId and executingCommand are shared state guarded by queueMutex, and both private
 * helpers assume the lock is already held.
 */
package com.syralix.ble.core.communication.queue

import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.util.LogUtil

import java.util.LinkedHashMap
import java.util.UUID

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * BLE 命令队列
 *
 * 管理所有 BLE 命令的队列，确保命令串行执行
 *
 * 队列级语义：
 * - 队列层实现状态：QUEUED → SENDING → SENT → RECEIVING → COMPLETED / FAILED / CANCELLED
 * - 同一时刻队列中只有一个执行中的命令
 * - RECEIVING 阶段不再发送新命令
 * - COMPLETED / FAILED / CANCELLED 后立即调度下一个命令
 */
class BleCommandQueue {
    
    companion object {
        private const val TAG = "BleCommandQueue"
    }
    
    // 命令队列通道
    private val commandChannel = Channel<BleCommandItem>(Channel.UNLIMITED)

    // 待执行命令集合
    private val pendingCommandsById = LinkedHashMap<String, BleCommandItem>()

    // 当前正在执行的命令 ID（如果有）
    private var executingCommandId: String? = null

    // 当前正在执行的命令（如果有）
    private var executingCommand: BleCommandItem? = null
    
    // 队列操作锁
    private val queueMutex = Mutex()
    
    /**
     * 将命令加入队列
     *
     * 默认新命令替代同名排队中的旧命令，只保留最新命令。
     * skipQueueDistinct=true 时允许重复，不被替代。
     *
     * @param commandName 命令名称
     * @param data 命令数据
     * @param bleInfo 命令信息
     * @param commandLogEnabled 是否记录命令日志
     * @param commandHexLogEnabled 是否记录十六进制日志
     * @param callback 命令回调（可选）
     * @return 命令ID
     */
    suspend fun enqueueCommand(
        commandName: String,
        data: ByteArray,
        bleInfo: BluetoothCommandInfo,
        commandLogEnabled: Boolean = true,
        commandHexLogEnabled: Boolean = true,
        callback: BleCommandCallback? = null
    ): String {
        // The whole body runs under the mutex, so the replacement of the same-name command, the
        // insert and the dispatch decision cannot interleave with other queue operations.
        return queueMutex.withLock {
            val newCommand = BleCommandItem(
                commandId = UUID.randomUUID().toString(),
                commandName = commandName,
                data = data,
                bleInfo = bleInfo,
                commandLogEnabled = commandLogEnabled,
                commandHexLogEnabled = commandHexLogEnabled,
                callback = callback,
                timestamp = System.currentTimeMillis()
            )

            // 同名排队命令被新命令替代（skipQueueDistinct 除外）
            if (!bleInfo.skipQueueDistinct) {
                // Only the first match in insertion order is cancelled. For example, with pending
                // [A(id1, QUEUED)], enqueueing A again cancels id1 and appends the new id at the
                // end of the map, so the new command does not take over id1's earlier position.
                val sameNamePending = pendingCommandsById.values.firstOrNull {
                    it.commandName == newCommand.commandName &&
                        it.status == BleCommandStatus.QUEUED
                }
                if (sameNamePending != null) {
                    // The replaced command's callback receives onCommandFailed right here, while
                    // the mutex is still held.
                    cancelCommandInternal(
                        sameNamePending.commandId,
                        sameNamePending,
                        "Command replaced by newer request"
                    )
                }
            }

            newCommand.status = BleCommandStatus.QUEUED
            // LinkedHashMap keeps insertion order, and that order is what makes dispatch first-in,
            // first-out.
            pendingCommandsById[newCommand.commandId] = newCommand
            // When the slot is idle, the command dispatched is the oldest QUEUED entry, which is
            // not necessarily the one just added.
            if (executingCommandId == null) {
                dispatchNextLocked()
            } else {
                LogUtil.d(TAG) {
                    "Command queued: ${newCommand.commandName}, commandId: ${newCommand.commandId}, executingId: $executingCommandId"
                }
            }
            // This id is the key that the consumer must pass back to updateCommandStatus.
            newCommand.commandId
        }
    }

    /**
     * 调度下一个命令
     *
     * 只有队列中没有执行中的命令时才允许发送。
     * RECEIVING 阶段不发送新命令。
     */
    private fun dispatchNextLocked() {
        // This guard keeps at most one command executing; it stays set through the SENT and
        // RECEIVING states until a terminal status clears it.
        if (executingCommandId != null) {
            return
        }
        val nextCommand = pendingCommandsById.values.firstOrNull {
            it.status == BleCommandStatus.QUEUED
        } ?: return

        val nextCommandId = nextCommand.commandId
        // The command is removed from the pending map before it is sent, so cancelCommandByName
        // and same-name replacement can no longer reach it.
        pendingCommandsById.remove(nextCommandId)
        executingCommandId = nextCommandId
        executingCommand = nextCommand
        // On an unlimited channel, trySend does not suspend, which lets this non-suspend helper
        // send while the lock is held.
        commandChannel.trySend(nextCommand)

        LogUtil.d(TAG) { "Dispatch next command: ${nextCommand.commandName}, commandId: $nextCommandId" }
    }

    /**
     * 统一取消处理
     */
    private fun cancelCommandInternal(commandId: String, command: BleCommandItem, reason: String) {
        command.status = BleCommandStatus.CANCELLED
        // Unlike the terminal branch of updateCommandStatus, this path does not call
        // dispatchNextLocked.
        if (executingCommandId == commandId) {
            executingCommandId = null
            executingCommand = null
        } else {
            pendingCommandsById.remove(commandId)
        }
        // 通知已注册回调
        command.callback?.onCommandFailed(command.commandName, Exception(reason))
        LogUtil.d(TAG) { "Command cancelled: ${command.commandName}, commandId: $commandId, reason: $reason" }
    }
    
    /**
     * 从队列中获取命令（用于处理器）
     * 返回 Flow<BleCommandItem>
     */
    fun observeCommands(): Flow<BleCommandItem> {
        // The flow reads from the shared channel, so each dispatched item is delivered to a single
        // collector.
        return commandChannel.receiveAsFlow()
    }
    
    /**
     * 取消命令
     *
     * @param commandName 命令名称
     * @return 是否成功取消
     */
    suspend fun cancelCommandByName(commandName: String): Boolean {
        return queueMutex.withLock {
            // Only pending QUEUED entries are searched, so a command that is already executing is
            // not found and the method returns false.
            val target = pendingCommandsById.values.firstOrNull { command ->
                command.commandName == commandName && command.status == BleCommandStatus.QUEUED
            }
            if (target != null) {
                cancelCommandInternal(target.commandId, target, "Command cancelled by user")
                true
            } else {
                false
            }
        }
    }
    
    /**
     * 更新命令状态
     *
     * 到达终态（COMPLETED/FAILED/CANCELLED）后立即调度下一个排队命令。
     *
     * @param commandId 命令ID
     * @param status 新状态
     */
    suspend fun updateCommandStatus(commandId: String, status: BleCommandStatus) {
        queueMutex.withLock {
            // The executing slot is checked first, then the pending map; an id that is in neither
            // is only logged.
            val command = if (executingCommandId == commandId) {
                executingCommand
            } else {
                pendingCommandsById[commandId]
            }

            if (command == null) {
                LogUtil.w(TAG) { "Command not found for status update: $commandId" }
                return@withLock
            }

            val previousStatus = command.status
            // The new status is applied without checking the previous one, so any transition is
            // accepted.
            command.status = status

            when (status) {
                // 进入发送：更新执行态命令，但不发送下一个
                BleCommandStatus.SENDING -> {
                    // If SENDING is reported for an id that is still pending, it is moved into the
                    // executing slot.
                    executingCommandId = commandId
                    executingCommand = command
                    pendingCommandsById.remove(commandId)
                    LogUtil.d(TAG) { "Command started: ${command.commandName}, commandId: $commandId" }
                }
                // 终态：清理执行态并调度下一个
                BleCommandStatus.COMPLETED,
                BleCommandStatus.FAILED,
                BleCommandStatus.CANCELLED -> {
                    // A terminal status on a pending id only removes it from the map and leaves
                    // the current executing command in place.
                    if (executingCommandId == commandId) {
                        executingCommandId = null
                        executingCommand = null
                    } else {
                        pendingCommandsById.remove(commandId)
                    }
                    // For example, with X executing and pending [Y, Z], updating X to COMPLETED
                    // clears the slot, and Y becomes executing and is sent to the channel.
                    dispatchNextLocked()
                    LogUtil.d(TAG) { "Command finished: ${command.commandName}, commandId: $commandId, status: $status" }
                }
                else -> {
                    // 其他状态为中间态，不触发调度
                    LogUtil.d(TAG) { "Command status updated: ${command.commandName}, commandId: $commandId, $previousStatus -> $status" }
                }
            }
        }
    }
    
    /**
     * 清空队列
     */
    fun clearQueue() {
        val failedCommands = mutableListOf<BleCommandItem>()
        
        // 使用协程获取锁
        kotlinx.coroutines.runBlocking {
            // runBlocking blocks the calling thread until the mutex is free, because clearQueue is
            // not a suspend function.
            queueMutex.withLock {
                // 收集所有命令
                executingCommand?.let { failedCommands.add(it) }
                pendingCommandsById.values.forEach { failedCommands.add(it) }
                
                // 清空队列
                pendingCommandsById.clear()
                // With the slot empty after clearing, the next enqueueCommand dispatches
                // immediately.
                executingCommandId = null
                executingCommand = null
                LogUtil.d(TAG) { "Command queue cleared" }
            }
        }
        
        // 在锁外执行回调
        failedCommands.forEach { command ->
            command.callback?.onCommandFailed(
                command.commandName,
                Exception("Queue cleared")
            )
        }
    }
    
}
