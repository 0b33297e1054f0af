package com.syralix.protocol.core.data

/**
 * 批处理协议项
 */
data class ProtocolBatchItem(
    val cmd: String,
    val data: IProtocolData
)
