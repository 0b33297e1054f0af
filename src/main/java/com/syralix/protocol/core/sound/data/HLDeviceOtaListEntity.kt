/*
 * Mutable holder for three RX OTA flags, two OTA state integers and a mic OTA flag, defaulting to
 * false or zero.
 */
package com.syralix.protocol.core.sound.data

class HLDeviceOtaListEntity(
    // RX_OTA标识
    var isRxOta: Boolean = false,
    // RX_OTA_SLAVE标识
    var isRxSlaveOta: Boolean = false,
    // RX_OTA_CONTROL标识
    var isRxControlOta: Boolean = false,
    // TX主设备OTA状态
    var txOtaState: Int = 0,
    // 耳机设备OTA状态
    var earOtaState: Int = 0,
    // MIC
    var isMicOta: Boolean = false
)
