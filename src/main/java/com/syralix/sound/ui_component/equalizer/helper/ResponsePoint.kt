package com.syralix.sound.ui_component.equalizer.helper

/**
 * 频率响应曲线数据点
 *
 * 表示频率响应曲线上的一个采样点。
 *
 * @property fre 频率值（Hz），默认 0.0
 * @property db 增益值（dB），默认 0.0
 */
data class ResponsePoint(
    var fre: Float = 0f,
    var db: Float = 0f
) {
    // 读取时始终返回 fre
    var frequency: Float = 0f
        get() = fre
}
