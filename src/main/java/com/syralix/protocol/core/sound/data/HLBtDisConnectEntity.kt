package com.syralix.protocol.core.sound.data

/**
 * 描述: HLBtDisConnectEntity
 */
data class HLBtDisConnectEntity(
    /// 蓝牙地址（8 字节）
    public var mac: List<Int> = emptyList(),
)
