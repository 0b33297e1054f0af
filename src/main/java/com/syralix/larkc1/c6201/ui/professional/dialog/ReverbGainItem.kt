package com.syralix.larkc1.c6201.ui.professional.dialog

import com.syralix.protocol.core.sound.constant.DeviceControlConstant

/**
 * @Description : 混响增益设置项数据类
 */
data class ReverbGainItem(
    var type: DeviceControlConstant.AudioStreamType,
    val name: String,
    var currentVolume: Float
)
