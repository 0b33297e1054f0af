package com.example.meisheng

import java.io.Serializable

/**
 * 齿音控制器参数
 */
data class EsserParams(
    /** 是否启用齿音控制器 */
    var enabled: Boolean = false,

    /** 低频下限 */
    var frequencyLow: Float = 5500.0f,

    /** 高频上限 */
    var frequencyHigh: Float = 8128.5f,

    /** 阈值（dB） */
    var thresholdDb: Float = -40.0f,

    /** 压缩比 */
    var ratio: Float = 4.0f
) : Serializable
