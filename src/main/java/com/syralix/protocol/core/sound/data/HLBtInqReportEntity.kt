package com.syralix.protocol.core.sound.data

/**
 * 功能：上报接收方设备信息
 */
data class HLBtInqReportEntity(
    var devType: Byte = 0, //设备类型 1 byte
    var rssi: Byte = 0, //信号强度 数字 1 byte
    var mac: MutableList<Int> = mutableListOf(), //设备mac地址 6 byte
    var nameLen: Byte = 0, //设备名称长度 1 byte
    var btName: String = "", //设备名称字符串  0～64 byte 不足64字节则填充'\0'
)
