package com.syralix.protocol.core.sound.data

/**
 * 功能：配对成功上报接收方设备信息
 */
data class HLBtInqReportListEntity(
    var list: MutableList<HLBtInqReportEntity> = mutableListOf(),
)
