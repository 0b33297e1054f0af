package com.syralix.protocol.core.parser

import com.syralix.protocol.core.command.CommandType

/**
 * USB 命令属性
 */
data class UsbCommandInfo(
    val maxPacketSize: Int? = null,
    val transferType: UsbTransferType = UsbTransferType.BULK, // BULK OR CONTROL
    val controlTransSize: Int = 64,
    val needResponse: Boolean = true,
    val reportId: Int = 0x0305,
    val controlRequestRead: Int = 0x01, // GetReport 请求
    val controlRequestWrite: Int = 0x09, // SetReport 请求
    val skipQueueDistinct: Boolean = false,
    // USB 命令配置（按命令类型配置）
    val commandConfig: Map<CommandType, UsbCommandInfo> = emptyMap(),
    // 命令执行配置
    val executionConfig: CommandExecutionConfig? = null
)
