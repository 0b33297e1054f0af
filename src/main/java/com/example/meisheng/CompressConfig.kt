package com.example.meisheng

/**
 * Defaults match the compressor values in applyDefaultConfigs, except that enable is false here.
 */
data class CompressConfig(
    val enable: Boolean = false,    // 启用压缩
    val threshold: Float = -30f,     // 阈值：开始压缩的音量（dB）
    val ratio: Float = 4f,         // 压缩比例（ROTO：1~10）
    val attack: Int = 1,             // 起音时间（ms）
    val release: Int = 1,            // 释音时间（ms）
    val gain: Float = 0.0f,        // 增益补偿（dB）
    val knee: Float = 0.0f,        // 膝点（dB）
    val hold: Float = 0.0f,        // 保持时间（ms）
    val range: Float = -60.0f       // 噪声门限（dB）
)
