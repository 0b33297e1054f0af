/*
 * Runs USB commands one at a time. enqueueCommand builds a UsbCommandItem and keeps it in an
 * insertion-ordered pending map. dispatchNextLocked moves the oldest PENDING item into the
 * executing slot and onto an unlimited channel, which is read through observeCommands. The
 * consumer then reports progress with updateCommandStatus, and only a terminal status frees the
 * slot and dispatches the next item. The pending map, the executing fields and the cleared flag
 * are shared state guarded by one ReentrantLock, and after clearQueue every enqueue returns an
 * empty id.
 */
package com.syralix.usb.core.queue

import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.util.LogUtil
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class UsbCommandQueue() {
    // 已分发命令 Channel，供消费端取出执行
    private val commandChannel = Channel<UsbCommandItem>(Channel.UNLIMITED)
    
    // 使用 LinkedHashMap 存储待执行的命令，保持插入顺序
    // 待执行命令：已入队但尚未分发到 Channel 的命令
    private val pendingCommandsById = LinkedHashMap<String, UsbCommandItem>()
    
    // 当前正在执行的命令 ID
    // 有值：表示任务正在执行中
    // null：表示当前没有任务在执行，可以取下一个任务执行
    private var executingCommandId: String? = null
    /**
     * Holds the item for executingCommandId, so updateCommandStatus can still find it after it has
     * left the pending map; every assignment sets or clears both fields together.
     */
    private var executingCommand: UsbCommandItem? = null
    
    // 并发锁
    private val queueLock = ReentrantLock()
    
    // 是否已清空
    private var isCleared = false
    
    /**
     * 向队列添加命令
     * @param resolveResult 协议解析结果
     * @param callback 命令回调
     * @return commandId 命令 ID，如果队列被清空或 usbInfo 为空则返回空字符串
     */
    fun enqueueCommand(resolveResult: ProtocolResolveResult, callback: UsbCommandCallback? = null): String {
        // The duplicate check, the insert and the dispatch decision happen under one lock, so a
        // concurrent updateCommandStatus cannot dispatch in between.
        queueLock.withLock {
            if (isCleared) {
                // isCleared is set only by clearQueue and never reset, so every call after a clear
                // ends here.
                return ""
            }
            
            val usbInfo = resolveResult.usbInfo
            val executionConfig = resolveResult.executionConfig
            val commandName = resolveResult.commandName
            if (usbInfo == null) {
                LogUtil.w(TAG) { "Reject command enqueue because usbInfo is null, command=$commandName" }
                return ""
            }
            
            // The random id is what the caller later passes to updateCommandStatus.
            val commandId = UUID.randomUUID().toString()
            // Timeouts from usbInfo.executionConfig win. For example, a usbInfo timeout of 3000
            // with a resolve timeout of 5000 gives 3000, and a null usbInfo config gives 5000.
            // retryCount always comes from the resolve result.
            val commandItem = UsbCommandItem(
                commandId = commandId,
                commandName = resolveResult.commandName,
                data = resolveResult.data,
                usbInfo = usbInfo,
                commandLogEnabled = resolveResult.commandLogEnabled,
                commandHexLogEnabled = resolveResult.commandHexLogEnabled,
                timeout = usbInfo.executionConfig?.timeout ?: executionConfig.timeout,
                timeoutRead = usbInfo.executionConfig?.timeoutRead ?: executionConfig.timeoutRead,
                retryCount = executionConfig.retryCount,
                callback = callback
            )
            
            // 检查是否有重复的命令，如果有则取消之前的
            // 但对于跳过去重的命令，不取消
            if (!usbInfo.skipQueueDistinct) {
                // Only the pending map is searched, so an already dispatched command with the same
                // name is never replaced; find returns the oldest match.
                val duplicateCommand = pendingCommandsById.values
                    .find { it.commandName == commandName && it.status == UsbCommandStatus.PENDING }
                if (duplicateCommand != null) {
                    // The old entry is removed before the new one is inserted, so the replacement
                    // goes to the back of the queue instead of taking the old position.
                    cancelCommandInternal(duplicateCommand.commandId, duplicateCommand, "Command replaced by newer request")
                }
            }
            
            // 将命令添加到待执行列表
            pendingCommandsById[commandId] = commandItem
            commandItem.status = UsbCommandStatus.PENDING
            
            LogUtil.d("HlUsbManagerImpl") { "onUSBDataSend: executingCommandId ${executingCommandId}" }
            
            // 如果当前没有正在执行的命令，才尝试从队列中取下一个任务执行
            if (executingCommandId == null) {
                // When nothing is executing, the command just added, or an older pending one, is
                // moved straight to the channel.
                dispatchNextLocked()
            } else {
                // 如果当前有任务正在执行，则新加入的任务只保留待执行状态，不参与调度
                LogUtil.d(TAG) {
                    "Command queued: ${resolveResult.commandName}, commandId: $commandId, " +
                            "executingId: $executingCommandId"
                }
            }
            
            return commandId
        }
    }
    
    /**
     * 取下一个任务执行
     * 只有在 executingCommandId 为 null 时才会分发
     */
    private fun dispatchNextLocked() {
        // 确保当前没有正在执行的命令
        if (executingCommandId != null) {
            return
        }
        
        // 从待执行列表中获取下一个任务
        val nextCommand = pendingCommandsById.values
            .find { it.status == UsbCommandStatus.PENDING }
            ?: return
        
        // This is the earliest-inserted entry still PENDING; entries moved to SENT or RECEIVING
        // while still in the map are skipped.
        val commandId = nextCommand.commandId
        
        // 从待执行列表中移除
        pendingCommandsById.remove(commandId)
        
        // 标记为正在执行
        executingCommandId = commandId
        // The slot is claimed and the item removed from the map before trySend, so the same item
        // cannot be picked twice; on an unlimited channel trySend does not suspend while the lock
        // is held.
        executingCommand = nextCommand
        
        // 发送到 Channel，供消费端取出执行
        commandChannel.trySend(nextCommand)
        LogUtil.d(TAG) {
            "Dispatch next command: ${nextCommand.commandName}, commandId: $commandId"
        }
    }
    
    /**
     * 取消命令（内部方法）
     */
    private fun cancelCommandInternal(commandId: String, command: UsbCommandItem, reason: String) {
        // Cancelling never dispatches by itself; enqueueCommand dispatches after inserting the
        // replacement.
        command.status = UsbCommandStatus.CANCELLED
        
        if (executingCommandId == commandId) {
            executingCommandId = null
            executingCommand = null
        } else {
            pendingCommandsById.remove(commandId)
        }
        
        // The callback runs while queueLock is still held, unlike in clearQueue.
        command.callback?.onCommandCancelled(command.commandName)
        
        LogUtil.d(TAG) {
            "Command cancelled: ${command.commandName}, commandId: $commandId, reason: $reason"
        }
    }
    
    /**
     * 获取已分发命令的 Flow
     */
    fun observeCommands(): Flow<UsbCommandItem> {
        // receiveAsFlow delivers each item to only one collector, so several collectors split the
        // commands between them.
        return commandChannel.receiveAsFlow()
    }
    
    /**
     * 取消指定名称的命令（如果存在）
     */
    fun cancelCommandByName(commandName: String): Boolean {
        queueLock.withLock {
            // Only pending entries match, so a command of that name that has already been
            // dispatched is not affected, and the method returns false.
            val command = pendingCommandsById.values.find { it.commandName == commandName && it.status == UsbCommandStatus.PENDING }
            if (command != null) {
                cancelCommandInternal(command.commandId, command, "Command cancelled by user")
                return true
            }
            return false
        }
    }
    
    /**
     * 更新命令状态
     */
    fun updateCommandStatus(commandId: String, status: UsbCommandStatus) {
        queueLock.withLock {
            // Finished ids are in neither the slot nor the map, so late updates for them are
            // logged and ignored.
            val command: UsbCommandItem? = if (executingCommandId == commandId) {
                executingCommand
            } else {
                pendingCommandsById[commandId]
            }
            
            if (command == null) {
                LogUtil.w(TAG) { "Command not found for status update: $commandId" }
                return
            }
            
            val oldStatus = command.status
            command.status = status
            
            when (status) {
                // SENDING makes the command the executing one even if it came from the pending
                // map, replacing any previous holder of the slot.
                UsbCommandStatus.SENDING -> {
                    executingCommandId = commandId
                    executingCommand = command
                    pendingCommandsById.remove(commandId)
                    LogUtil.d(TAG) { "Command started: ${command.commandName}, commandId: $commandId  " + "${pendingCommandsById.values.joinToString(",") { "${it.commandId} ${it.commandName}" }}" }
                }
                UsbCommandStatus.COMPLETED,
                UsbCommandStatus.FAILED,
                UsbCommandStatus.CANCELLED,
                UsbCommandStatus.TIMEOUT -> {
                    // The slot is freed only if this id holds it, so dispatchNextLocked does
                    // nothing while another command is still executing.
                    if (executingCommandId == commandId) {
                        executingCommandId = null
                        executingCommand = null
                    } else {
                        pendingCommandsById.remove(commandId)
                    }
                    
                    // 触发下一个任务
                    dispatchNextLocked()
                    LogUtil.d(TAG) { "Command finished: ${command.commandName}, commandId: $commandId, status: $status" }
                }
                else -> {
                    // 其他状态（PENDING, SENT, RECEIVING）不触发下一个任务，继续当前任务
                    LogUtil.d(TAG) { "Command status updated: ${command.commandName}, commandId: $commandId, $oldStatus -> $status" }
                }
            }
        }
    }
    
    /**
     * 清空队列
     */
    fun clearQueue() {
        // Commands are collected here so their callbacks can run after the lock is released.
        val commandsToCancel = mutableListOf<UsbCommandItem>()
        
        queueLock.withLock {
            // The executing command is reported first, then the pending ones in insertion order.
            executingCommand?.let { commandsToCancel.add(it) }
            pendingCommandsById.values.forEach { commandsToCancel.add(it) }
            
            pendingCommandsById.clear()
            executingCommandId = null
            executingCommand = null
            isCleared = true
            
            LogUtil.d(TAG) { "Command queue cleared" }
        }
        
        // 在锁外调用回调
        commandsToCancel.forEach {
            // These commands are reported through onCommandFailed, not onCommandCancelled, and
            // their status fields are left unchanged.
            it.callback?.onCommandFailed(it.commandName, Exception("Queue cleared"))
        }
    }
    
    companion object {
        private const val TAG = "UsbCommandQueue"
    }
}
