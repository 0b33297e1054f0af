package com.syralix.protocol.core.sound.data

/**
 * 获取音源类型
 *
 * @property type Byte 0:Auto 1:usb 2：AUX 3:bluetooth，仅有软件接收
 * @property index Byte
 * @constructor
 */
data class HLGetRXTypeEntity(
    var type: Byte = 0x0,
    var index: Byte = 0x0,
)
