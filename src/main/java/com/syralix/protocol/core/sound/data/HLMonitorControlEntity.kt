/*
 * Holds the monitor settings for one output: on/off switch, output chain, source or effect
 * monitoring, and the effect data used when monitoring effects.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLMonitorControlEntity(
    var monitorEnable: Boolean = false, // 0-不打开监听开关 1-打开监听开关
    var chain: Int = 0, // 监听对应的输出 0-A路，1-B路
    var type: Int = DeviceControlConstant.AudioMonitorType.SOURCE_MONITOR.value, // 0-音源监听 1-效果监听
    var effectType: HLMonitorEffectConfigEntity = HLMonitorEffectConfigEntity(), // 效果监听数据
)
