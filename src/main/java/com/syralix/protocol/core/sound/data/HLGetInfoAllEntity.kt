package com.syralix.protocol.core.sound.data

/**
 * 获取指定设备的所有信息。
 *
 * @property deviceType Byte 设备类型，TX或者RX设备。
 * @property devicePosition Byte 设备位置，TX或者RX所在位置。
 * @constructor
 */
data class HLGetInfoAllEntity(
    var deviceType: Byte = 0x05,
    var devicePosition: Byte = 0x0
)
