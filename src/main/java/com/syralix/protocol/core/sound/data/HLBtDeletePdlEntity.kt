package com.syralix.protocol.core.sound.data

/**
 * 描述: HLBtDeletePdlEntity
 */
data class HLBtDeletePdlEntity(
    /// 需要删除的设备数量（uint8_t）
    public var count: Byte = 0,
    /// 需要删除的设备 MAC 地址（6 字节）
    public var mac: List<Int> = emptyList(),
)
