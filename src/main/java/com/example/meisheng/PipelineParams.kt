package com.example.meisheng

import java.io.Serializable

/**
 * 合成管线参数
 */
data class PipelineParams(
    /** 人声电平（dB），默认 0dB */
    var vocalLevelDb: Float = 0.0f,

    /** 声道是否启用，默认 true */
    var channelEnabled: Boolean = true
) : Serializable
