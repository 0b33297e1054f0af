package com.syralix.protocol.core.sound.data

/**
 * 获取接或RX连接信息。
 *
 * @property mode Byte 0:TX 1:RX1 2:RX2 3:RX3 4:RX4
 * @property index Byte
 * @constructor
 */
data class HLGetRXIndexEntity(
    var mode: Byte = 0x0,
    var index: Byte = 0x0,
)
