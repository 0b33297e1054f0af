/*
 * Keeps one state record per command id so that a device command can be sent in a ViewModel
 * coroutine, watched for a response, and resent if none comes in time. sendCommandWithTimeout
 * starts a job that waits for an optional delay, checks the retry count, calls the caller's send
 * function, and then polls the shared response flag until the timeout ends.
 * markCommandResponseReceived sets that flag and cancels the job. Failures go to the callback that
 * setOnTimeoutError stores, and resetCommandState or clearAll cancel jobs and drop state.
 */
package com.syralix.larkc1.c6303.ui.setting.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 升级指令超时管理器（通用抽取）
 * 核心功能：
 * 1. 发送指令后启动超时计时，超时后判定失败并重发（受限于最大重试次数）；
 * 2. 收到设备响应后取消超时，避免误判；
 * 3. 支持最大重试次数配置，超出后自动失败。
 */
class OtaCommandTimeoutManager(
    private val viewModel: ViewModel
) {
    companion object {
        const val TAG = "OtaCommandTimeoutManager"
    }

    /** 指令状态：是否收到响应（用于取消超时）、当前重试次数 */
    private val commandStates = mutableMapOf<String, CommandState>()

    /** 指令状态数据类 */
    private data class CommandState(
        var timeoutJob: Job? = null,
        var hasReceivedResponse: Boolean = false,
        var retryCount: Int = 0
    )

    /** 超时回调：（指令类型, 错误描述） */
    private var onTimeoutError: ((commandId: String, errorDesc: String) -> Unit)? = null

    /**
     * 设置超时回调
     */
    fun setOnTimeoutError(callback: (commandId: String, errorDesc: String) -> Unit) {
        onTimeoutError = callback
    }

    /**
     * 发送指令并启动超时计时
     * @param commandId 指令类型（用于区分不同指令，如"升级指令"、"重启指令"）
     * @param sendDelay 发送前的延迟（默认0）
     * @param timeout 超时时长（默认5秒）
     * @param maxTryCount 最大重试次数（默认1次）
     * @param sendCommand 实际发送指令的函数（由调用方实现）
     */
    fun sendCommandWithTimeout(
        commandId: String,
        sendDelay: Long = 0L,
        timeout: Long = 5000,
        maxTryCount: Int = 1,
        sendCommand: suspend () -> Unit
    ) {
        // 初始化/重置指令状态
        val state = commandStates.getOrPut(commandId) { CommandState() }
        // Only one watcher job runs per id, and retryCount is kept so that a resend goes on
        // counting.
        state.timeoutJob?.cancel() // 取消之前的超时计时
        state.hasReceivedResponse = false

        // 确保状态正确存储
        commandStates[commandId] = state

        // 启动新的超时协程
        state.timeoutJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            // 1. 发送前延迟（可选）
            if (sendDelay > 0) {
                delay(sendDelay)
            }

            // 2. 检查当前重试次数，达到上限直接判定失败
            if (state.retryCount >= maxTryCount) {
                // With maxTryCount 1, the first job sends at count 0 and times out, which raises
                // the count to 1. The resend's job then stops here because 1 >= 1, so the command
                // is sent only once.
                val errorDesc = "指令$commandId 重试次数已达上限（${maxTryCount} 次），判定失败"
                LogUtil.e(TAG) { errorDesc }
                onTimeoutError?.invoke(commandId, errorDesc)
                state.retryCount = 0 // 重置次数
                return@launch
            }

            // 3. 发送指令
            LogUtil.i(TAG) { "发送指令${commandId}（第${state.retryCount + 1}次），等待响应（超时${timeout}ms）" }
            sendCommand()

            // 4. 等待超时（循环检查是否收到响应）
            val isTimeout = withTimeoutOrNull(timeout) {
                // 每100ms检查一次是否收到响应，未收到则循环
                while (!state.hasReceivedResponse) {
                    delay(100)
                }
                // withTimeoutOrNull gives false once the flag is seen and null when the time runs
                // out, and null is mapped to true.
                false // 收到响应，未超时
            } ?: true // 返回null表示超时

            // 5. 超时处理（未收到响应且未超时取消时触发）
            if (isTimeout) {
                // A cancel from markCommandResponseReceived ends the job before it gets here, so
                // only a real timeout raises the count.
                state.retryCount++
                val errorDesc = "指令$commandId 超时（${timeout}ms未收到响应），准备第${state.retryCount}次重试"
                LogUtil.e(TAG) { errorDesc }

                if (state.retryCount <= maxTryCount) {
                    // 递归调用自身重试（无延迟重发）
                    sendCommandWithTimeout(commandId, 0L, timeout, maxTryCount, sendCommand)
                } else {
                    // 重试次数用尽，判定失败
                    onTimeoutError?.invoke(commandId, "指令$commandId 超时且重试次数用尽，判定失败")
                    resetCommandState(commandId)
                }
            }
        }
    }

    /**
     * 标记收到指令响应，取消超时
     */
    fun markCommandResponseReceived(commandId: String) {
        // A response for an id that was never sent, or was already reset, is ignored.
        val state = commandStates[commandId] ?: return
        state.hasReceivedResponse = true
        state.timeoutJob?.cancel() // 直接取消超时协程
        // Resets the count so that the next send of this id starts again at the first attempt.
        state.retryCount = 0 // 重置重试次数
        LogUtil.i(TAG) { "指令${commandId} 已收到响应，取消超时监听" }
    }

    /**
     * 重置指令状态（成功/失败后清理）
     */
    fun resetCommandState(commandId: String) {
        val state = commandStates[commandId] ?: return
        state.timeoutJob?.cancel()
        state.hasReceivedResponse = false
        state.retryCount = 0
        // Once the id is removed, the next send builds a new state through getOrPut.
        commandStates.remove(commandId)
    }

    /**
     * 清理所有指令状态
     */
    fun clearAll() {
        commandStates.values.forEach {
            it.timeoutJob?.cancel()
        }
        // After this, any late response finds no state and is ignored.
        commandStates.clear()
    }
}
