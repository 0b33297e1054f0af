package com.syralix.protocol.core.sound.data

/**
 * 描述: 蓝牙连接事件帧实体
 */
data class HLBtConnectEvtEntity(
    /// 蓝牙通道：0=主，1=从（uint8_t）
    public var btChn: Byte = 0,
    /// 连接状态：0=已连接，1=未连接（uint8_t）
    public var status: Byte = 0,
    /// 连接句柄（16位）（uint16_t）
    public var hdl: Short = 0,
    /// 设备 MAC 地址（6 字节）
    public var mac: List<Int> = emptyList(),
)
