package com.syralix.protocol.core.sound.data

//获取设备（耳机）信息
data class HLAudioGetDeviceInfoResponseEntity(
    var deviceId: Byte = 0x00,//设备ID
    var interval1: Byte = 0x00,
    var sn: String = "",
    var interval2: Byte = 0x00,
    var version: List<Int> = emptyList(),
    var interval3: Byte = 0x00,
    var mac: List<Int> = emptyList()
){}
