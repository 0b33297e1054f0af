/*
 * Scales audio samples so their root-mean-square level matches a target decibel value, and prints
 * the levels involved.
 */
package com.syralix.larkc1.c6303.util.canto

import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 音频工具类
 */
object AudioUtils {
    /**
     * 对音频数据按照 dB 标准进行对齐（归一化）
     *
     * @param samples 输入的音频样本数据
     * @param targetDb 目标分贝值
     * @return 对齐后的音频样本数据
     */
    fun normalizeAudioByDb(samples: FloatArray, targetDb: Float = -20.0f): FloatArray {
        if (samples.isEmpty()) {
            return samples
        }

        // 计算原始音频的 RMS (均方根)
        var sumSquares = 0f
        for (sample in samples) {
            sumSquares += sample * sample
        }
        val rms = sqrt(sumSquares / samples.size)

        // 检查RMS值是否过小，防止产生异常大的缩放因子
        if (rms <= 1e-8f) {
            println("⚠️ 警告: RMS 值过小 ($rms)，跳过归一化")
            return samples
        }

        // 计算目标 RMS
        val targetRms = 10f.pow(targetDb / 20f)

        // 计算缩放因子
        val scale = targetRms / rms

        // Example: an RMS of 0.5 with a target of 0.1 gives a scale of 0.2 for every sample.
        val normalizedSamples = samples.map { it * scale }.toFloatArray()

        // Recomputed only for the log output; it matches targetRms up to float rounding.
        val newRms = sqrt(normalizedSamples.map { it * it }.sum() / normalizedSamples.size)
        val actualDb = 20f * log10(newRms)

        println("📊 分贝归一化信息:")
        println("   原始 RMS: ${String.format("%.6f", rms)}")
        println("   目标分贝: ${targetDb} dB")
        println("   目标 RMS: ${String.format("%.6f", targetRms)}")
        println("   缩放因子: ${String.format("%.6f", scale)}")
        println("   归一化后 RMS: ${String.format("%.6f", newRms)}")
        println("   实际分贝: ${String.format("%.2f", actualDb)} dB")

        return normalizedSamples
    }
}
