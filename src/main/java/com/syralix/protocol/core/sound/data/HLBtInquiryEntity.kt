package com.syralix.protocol.core.sound.data

/**
 * 功能：蓝牙共享/图片共享 发现
 */
data class HLBtInquiryEntity(
    var type: Byte = 0x01, // 1 byte
    var data: MutableList<Byte> = mutableListOf(20, (-110).toByte(), 8, 5), // 6 byte
)
