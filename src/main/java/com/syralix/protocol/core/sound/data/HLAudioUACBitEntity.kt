package com.syralix.protocol.core.sound.data

/**
 * UAC bit 配置实体类
 *
 * 分别对应 TX1、TX2、RXM、RXS 的 UAC bit 值。
 */
class HLAudioUACBitEntity(
    var tx1UacBit: Int = 0,
    var tx2UacBit: Int = 0,
    var rxMUacBit: Int = 0,
    var rxSUacBit: Int = 0
)
