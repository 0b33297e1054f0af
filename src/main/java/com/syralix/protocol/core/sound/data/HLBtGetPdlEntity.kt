package com.syralix.protocol.core.sound.data

data class HLBtGetPdlEntity( // byte devNum
    // byte start
    // byte count
    // HLBtGetDevicePdlEntity[] list //max 10
    var devNum: Byte = 0,
    var start: Byte = 0,
    var count: Int = 0,
    var list: List<HLBtGetDevicePdlEntity> = MutableList(10) { HLBtGetDevicePdlEntity() })
