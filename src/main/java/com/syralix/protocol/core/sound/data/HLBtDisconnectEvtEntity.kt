/*
 * Mutable holder for a disconnect event's channel, reason byte, 16-bit connection handle and MAC
 * value list.
 */
package com.syralix.protocol.core.sound.data

data class HLBtDisconnectEvtEntity(
    /// 断开通道（uint8_t）
    public var btChn: Byte = 0,
    /// 断连原因（uint8_t）
    public var reason: Byte = 0,
    /// 连接句柄（16bit）（uint16_t）
    public var hdl: Short = 0,
    /// MAC 地址
    public var mac: List<Int> = emptyList(),
)
