package com.syralix.larkc1.c6303.ui.setting.util

import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置命令调度管理器
 *
 * 功能特性：
 * 1. FIFO 队列排队机制 - 按添加顺序执行命令
 * 2. 优先级机制 - 优先级命令插入队列头部，优先执行
 * 3. 串行执行 - 同一时间只执行一条命令
 *
 * @param coroutineScope 协程作用域，用于启动命令调度循环
 */
class CommandDispatchManager(
    private val coroutineScope: CoroutineScope
) {

    /**
     * 命令数据类
     *
     * @param command 实际执行的命令（挂起函数）
     * @param isPriority 是否为优先级命令，优先级命令会插入队列头部
     * @param onSuccess 命令执行成功后的回调（在主线程执行）
     * @param delayMs 命令执行后的延迟时间（毫秒）
     */
    data class DispatchCommand(
        val command: suspend () -> Unit,
        val isPriority: Boolean = false,
        val onSuccess: (() -> Unit)? = null,
        val delayMs: Long = DEFAULT_DELAY_MS
    )

    companion object {
        /** 默认延迟时间：100ms */
        const val DEFAULT_DELAY_MS = 100L
    }

    /** 命令队列（线程安全） */
    private val commandQueue = ConcurrentLinkedDeque<DispatchCommand>()

    /** 分发循环是否正在运行，避免重复启动 */
    private val isDispatching = AtomicBoolean(false)

    /** 当前正在执行的命令 */
    private val _currentCommand = MutableStateFlow<DispatchCommand?>(null)
    /**
     * The value is null whenever no command is executing, including between commands.
     */
    val currentCommand = _currentCommand.asStateFlow()

    /**
     * 添加命令到队列
     *
     * - 普通命令：加入队列末尾，等待执行
     * - 优先级命令：插入队列头部
     *
     * @param command 要添加的命令
     */
    fun addCommand(command: DispatchCommand) {
        // The priority path inserts at the head of the deque in a single atomic step. Two priority
        // commands end up newest-first.
        if (command.isPriority) {
            // 优先级命令：插入队列头部
            commandQueue.addFirst(command)
        } else {
            // 普通命令：排队到末尾
            commandQueue.add(command)
        }

        // 触发命令分发循环
        startDispatchLoop()
    }

    /**
     * 添加普通命令（简化版）
     *
     * @param sendCommand 要执行的命令
     * @param onSuccess 成功回调
     * @param delayMs 延迟时间（毫秒）
     */
    fun addSimpleCommand(
        sendCommand: suspend () -> Unit,
        onSuccess: (() -> Unit)? = null,
        delayMs: Long = DEFAULT_DELAY_MS
    ) {
        addCommand(DispatchCommand(sendCommand, false, onSuccess, delayMs))
    }

    /**
     * 添加优先级命令
     *
     * 优先级命令会插入队列头部，在等待中的命令之前执行
     *
     * @param sendCommand 要执行的命令
     * @param onSuccess 成功回调
     * @param delayMs 延迟时间（毫秒）
     */
    fun addPriorityCommand(
        sendCommand: suspend () -> Unit,
        onSuccess: (() -> Unit)? = null,
        delayMs: Long = DEFAULT_DELAY_MS
    ) {
        addCommand(DispatchCommand(sendCommand, true, onSuccess, delayMs))
    }

    /**
     * 清空命令队列
     *
     * 清空等待执行的命令并重置分发状态，不中断当前正在执行的命令
     */
    fun clearQueue() {
        // isDispatching is left to the running loop, which resets it once it finds the queue empty.
        commandQueue.clear()
        _currentCommand.value = null
    }

    /**
     * 启动命令分发循环
     *
     * 如果已经在循环中，则不重复启动
     */
    private fun startDispatchLoop() {
        // compareAndSet keeps at most one loop running. A second add while the loop is busy only
        // enqueues, and the running loop picks the command up on its next poll.
        if (!isDispatching.compareAndSet(false, true)) {
            // 已经在分发中，不需要重复启动
            return
        }

        // Runs on the IO dispatcher, so commands execute off the main thread. Only onSuccess is
        // switched to Main. A failing command is logged and skipped, so later commands still run.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                while (true) {
                    // 从队列中取出下一个命令
                    val dispatchCommand = commandQueue.poll() ?: break

                    // 更新当前命令状态
                    _currentCommand.value = dispatchCommand

                    // The delay sits inside the try, so onSuccess fires only after delayMs has
                    // also elapsed. With the default of 100, each command takes at least its own
                    // run time plus 100 ms before the next one is polled.
                    try {
                        // 执行命令
                        dispatchCommand.command()

                        // 延迟后再执行下一条命令
                        delay(dispatchCommand.delayMs)

                        // 命令成功后触发回调（在主线程）
                        withContext(Dispatchers.Main) {
                            dispatchCommand.onSuccess?.invoke()
                        }

                    } catch (e: Exception) {
                        // 命令异常，打印堆栈但继续处理下一条
                        e.printStackTrace()
                    } finally {
                        // 命令执行完成，清空当前命令
                        _currentCommand.value = null
                    }
                }
            } finally {
                // 队列已空，重置分发状态
                isDispatching.set(false)
                if (commandQueue.isNotEmpty()) {
                    startDispatchLoop()
                }
            }
        }
    }
}
