/*
 * Holds the threshold, ratio, knee and range values that the compressor curve math reads.
 */
package com.syralix.sound.ui_component.equalizer.compress

data class CompressorParams(
    val thresholdDb: Float,  // 阈值（dB）
    val ratioNum: Float,     // 压缩比
    val knee: Float,         // 过渡带系数
    val range: Float         // 输出范围（dB）
)
