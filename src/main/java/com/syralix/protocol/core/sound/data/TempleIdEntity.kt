package com.syralix.protocol.core.sound.data

/**
 * 同步电子ID指令
 */
data class TempleIdEntity(
    var deviceType: Byte = 0x00,     // c_device_type
    var sn: String = "",      // SN码 char4       i_sn[4];
    var timestamp: String = "", // char8    i_timestamp[8];
)
