package com.syralix.protocol.core.data

/**
 * 批处理协议数据
 */
data class ProtocolBatchData(
    val items: List<ProtocolBatchItem>
) : IProtocolData
