/*
 * Runs a suspend callback again and again in a coroutine scope on Dispatchers.IO, with intervalMs
 * between runs, and tracks an idle, running, paused or stopped state in an atomic reference. start
 * picks its path from that state: when running it only swaps the event, when paused it resumes,
 * and when idle or stopped it builds a fresh scope and loop. start can also fire one extra run
 * right away in its own coroutine. The loop coroutines check the state on every pass, so pause and
 * stop work by changing the state and cancelling the job. The event, the interval and the resume
 * flag are read on each pass rather than captured, so they can change while the loop runs.
 */
package com.syralix.application.common.util

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 轮询器管理类
 * 功能：启动轮询、暂停轮询、恢复轮询、停止轮询
 * 确保轮询任务在任何时候都只有一个实例在运行
 *
 * @param intervalMs 轮询间隔时间（毫秒）
 * @param looperName 轮询器名称（用于调试）
 */
class EventLooper(
    var intervalMs: Long = 3000L,  // 默认轮询间隔3秒，可以随时修改
    private val looperName: String = "EventLooper-${System.currentTimeMillis()}"
) {
    /**
     * 轮询事件接口
     */
    fun interface LooperEvent {
        /**
         * Returning false ends the loop that called it, and the looper is marked stopped;
         * returning true keeps it going.
         */
        suspend fun onExecute(): Boolean
    }

    /**
     * 轮询器状态
     */
    enum class LooperState {
        IDLE,       // 空闲状态
        RUNNING,    // 运行中
        PAUSED,     // 已暂停
        STOPPED     // 已停止
    }

    // 轮询任务协程
    private var looperJob: Job? = null

    // 当前轮询器状态
    private val currentState = AtomicReference(LooperState.IDLE)

    // 轮询事件（使用AtomicReference确保线程安全）
    private val looperEvent = AtomicReference<LooperEvent?>(null)

    // 协程作用域
    private var looperScope: CoroutineScope? = null

    // 是否应该恢复标志（用于pause时记录）
    private val shouldResume = AtomicBoolean(false)

    /**
     * 获取当前轮询器状态
     */
    fun getState(): LooperState {
        return currentState.get()
    }

    /**
     * 设置轮询事件（可以在任何状态下调用）
     * 更新后的事件会立即在下一个轮询周期生效
     */
    fun setLooperEvent(event: LooperEvent?) {
        // The loops fetch the event anew on each pass, so a replacement is used from the next run.
        // If the event is null, the loop keeps ticking without doing any work.
        looperEvent.set(event)
    }

    /**
     * 检查是否已有轮询事件
     */
    fun hasLooperEvent(): Boolean {
        return looperEvent.get() != null
    }

    /**
     * 启动轮询
     *
     * 逻辑说明：
     * 1. 如果立即执行就执行一次当前事件
     * 2. 如果当前是running则只更新事件，不做其他动作
     * 3. 如果当前是paused则做resume
     * 4. 如果当前是idle或stopped状态则开始新的轮询
     *
     * @param immediate 是否立即执行一次事件
     * @param event 新的轮询事件（为null时沿用当前事件）
     */
    fun start(immediate: Boolean = true, event: LooperEvent? = null) {
        val currentStateValue = currentState.get()

        // 2. 如果当前是running则不做其他动作（除了更新事件和立即执行）
        if (currentStateValue == LooperState.RUNNING) {
            if (event != null) {
                setLooperEvent(event)
            }
            if (immediate) {
                // This one-off run is its own coroutine, so it can overlap a run started by the
                // loop itself.
                looperScope?.launch {
                    looperEvent.get()?.onExecute()
                }
            }
            return
        }
        // 有事件时设置为新事件
        if (event != null) {
            setLooperEvent(event)
        }
        // 3. 如果当前是paused则做resume
        // 4. 如果当前是idle或stopped则启动新的轮询
        when (currentStateValue) {
            LooperState.PAUSED -> {
                resumeFromPause()
            }
            LooperState.IDLE, LooperState.STOPPED -> {
                // The compare-and-set lets only one caller that saw IDLE or STOPPED start a loop.
                // A caller whose state changed in the meantime starts nothing.
                if (currentState.compareAndSet(currentStateValue, LooperState.RUNNING)) {
                    startNewLoop()
                }
            }
            else -> {
                // RUNNING状态已在上方返回
            }
        }
        // 1. 如果立即执行就执行一次当前事件
        if (immediate) {
            // For IDLE or STOPPED, startNewLoop has just created looperScope, so this run is the
            // first execution at about 0 ms. The loop's own first run follows one interval later,
            // for example at 3000 ms.
            looperScope?.launch {
                looperEvent.get()?.onExecute()
            }
        }
    }

    /**
     * 从暂停状态恢复轮询
     */
    private fun resumeFromPause() {
        // 检查是否应该恢复
        if (!shouldResume.get()) {
            // The flag is cleared before the coroutine sets RUNNING. A second start that arrives
            // while the state still reads PAUSED therefore returns here and launches no second
            // loop.
            return
        }

        // 重置标志
        shouldResume.set(false)

        // 重新创建协程作用域（如果之前被停止了）
        if (looperScope == null || !looperScope!!.isActive) {
            // pause leaves the scope alive, so it is normally reused; a new one is made only if it
            // was cancelled or cleared.
            looperScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        }

        // 启动新的轮询任务
        looperJob = looperScope?.launch {
            currentState.set(LooperState.RUNNING)

            var outest = true
            while (outest) {
                try {
                    // Unlike startNewLoop, this loop runs the event before it waits, so a resume
                    // executes it at once rather than after intervalMs.
                    while (isActive && currentState.get() == LooperState.RUNNING) {
                        // 执行轮询事件（允许为null）
                        val shouldContinue = looperEvent.get()?.onExecute() ?: true

                        if (!shouldContinue) {
                            // 事件返回false，结束轮询
                            break
                        }

                        // 等待指定间隔
                        delay(intervalMs)
                    }
                    outest = false
                    // isRunning循环结束，直接退出
                } catch (e: CancellationException) {
                    // 协程被取消，退出循环
                    outest = false
                } catch (e: Exception) {
                    // CancellationException is also an Exception, so its catch must stay above
                    // this one, or pause and stop would be printed and retried. Any other
                    // exception is printed, and after one interval the outer loop starts the inner
                    // one again, so a failing event is retried rather than ending the looper.
                    e.printStackTrace()
                    // 发生异常时也等待一下，避免CPU空转
                    delay(intervalMs)
                }
            }

            // 轮询结束，更新状态
            if (currentState.get() == LooperState.RUNNING) {
                // Only a loop that ended on its own, through a false result, reaches here with
                // RUNNING. After a pause the state is already PAUSED and is left as it is.
                currentState.set(LooperState.STOPPED)
            }
        }
    }

    /**
     * 开始新的轮询任务
     */
    private fun startNewLoop() {
        // 创建新的协程作用域
        looperScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        looperJob = looperScope?.launch {
            currentState.set(LooperState.RUNNING)

            var outest = true
            while (outest) {
                try {
                    // intervalMs is read at every wait, so a new value applies from the next
                    // delay.
                    while (isActive && currentState.get() == LooperState.RUNNING) {
                        // 等待指定间隔
                        delay(intervalMs)

                        // 再次检查事件是否存在（允许为null）
                        val event = looperEvent.get()
                        val shouldContinue = event?.onExecute() ?: true
                        if (!shouldContinue) {
                            // 事件返回false，结束轮询
                            break
                        }
                    }
                    outest = false
                } catch (e: CancellationException) {
                    // 协程被取消，退出循环
                    outest = false
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 发生异常时也等待一下，避免CPU空转
                    delay(intervalMs)
                }
            }

            // 轮询结束，更新状态
            if (currentState.get() == LooperState.RUNNING) {
                currentState.set(LooperState.STOPPED)
            }
        }
    }

    /**
     * 停止轮询
     * 终止轮询任务并清空所有相关句柄
     */
    fun stop() {
        // Setting STOPPED first makes the inner loop condition fail even if the cancellation has
        // not yet reached the coroutine.
        currentState.set(LooperState.STOPPED)
        // Clearing the flag keeps a later start off the resume path; a start from STOPPED builds a
        // new scope instead.
        shouldResume.set(false)  // 清除恢复标志
        looperJob?.cancel()
        looperJob = null
        looperScope?.cancel()
        looperScope = null
    }

    /**
     * 暂停轮询
     * 暂停轮询任务，保留当前事件
     * 1. 在暂停时设置可以重启的标志
     * 2. resume不一定需要事件
     * 3. 由于pause时中断所以只需要改变状态和中断loop
     */
   fun pause() {
        val currentStateValue = currentState.get()
        if (currentStateValue == LooperState.RUNNING) {
            shouldResume.set(true)  // 标记可以恢复
            // Changing the state before the cancel makes the loop's end check see PAUSED, so the
            // state does not become STOPPED.
            currentState.set(LooperState.PAUSED)
            looperJob?.cancel()
            looperJob = null
            // 不销毁looperScope，方便resume
        }
    }

    /**
     * 检查是否正在运行
     */
    fun isRunning(): Boolean {
        return currentState.get() == LooperState.RUNNING
    }

    /**
     * 检查是否已暂停
     */
    fun isPaused(): Boolean {
        return currentState.get() == LooperState.PAUSED
    }

    /**
     * 检查是否已停止
     */
    fun isStopped(): Boolean {
        return currentState.get() == LooperState.STOPPED
    }

    /**
     * 销毁轮询器（释放所有资源）
     */
    fun destroy() {
        // stop leaves the state at STOPPED, so start can bring the looper back after destroy.
        stop()
    }

    override fun toString(): String {
        // looperName is used only here.
        return "EventLooper(name=$looperName, state=${currentState.get()}, interval=${intervalMs}ms)"
    }
}
