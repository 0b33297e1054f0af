package com.syralix.protocol.core.sound.data

/**
 * 描述: HLBtConnectEntity
 */
data class HLBtConnectEntity(
    /// 蓝牙地址（10 字节）
    public var mac: List<Int> = emptyList(),
)
