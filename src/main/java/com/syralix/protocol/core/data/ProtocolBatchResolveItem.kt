package com.syralix.protocol.core.data

import com.syralix.protocol.core.command.CommandType

/**
 * 批处理解析项
 */
data class ProtocolBatchResolveItem(
    val command: CommandType,
    val data: IProtocolData? = null
)
