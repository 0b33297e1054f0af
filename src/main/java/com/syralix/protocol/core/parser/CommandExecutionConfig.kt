package com.syralix.protocol.core.parser

/** 指令执行配置。
 * - [timeout]/[timeoutRead] 默认为 200。
 * - [retryCount] 默认为 3 次。
 */
data class CommandExecutionConfig(
    val timeout: Long = 200L,
    val timeoutRead: Long = 200L,
    val retryCount: Int = 3,
)
