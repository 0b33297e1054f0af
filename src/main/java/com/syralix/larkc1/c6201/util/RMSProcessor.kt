package com.syralix.larkc1.c6201.util

import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.sqrt
import kotlin.ranges.coerceAtLeast

class RMSProcessor {

    companion object {
        // VU 计算常数，用于映射到标准 VU 电平范围。
        const val VU_CALC_CONSTANT = 187
    }

    /**
     * 存储单次 Time 批处理的左右声道 dB 数据
     * @param leftVolumeDb 左声道的 RMS dB 值
     * @param rightVolumeDb 右声道的 RMS dB 值
     */
    data class TimeAudioData(
        val leftVolumeDb: Float,
        val rightVolumeDb: Float
    )

    /**
     * 计算单声道 PCM 数据的 RMS ，并转换为 dB。
     * @param channelData 单声道 PCM 数据 (FloatArray)。
     * @param minDb 最小音量阈值 dB。
     * @return RMS 音量 (dB)。
     */
    fun calculateRMSVolumeDb(channelData: FloatArray, minDb: Float): Float {
        if (channelData.isEmpty()) return minDb

        // 计算 RMS (均方根)
        var sumSquares = 0.0
        for (sample in channelData) {
            sumSquares += sample * sample
        }
        val rmsAmplitude = sqrt(sumSquares / channelData.size)

        /**
         * Amplitudes below 1e-6, about -120 dB, report minDb to avoid log10 of zero.
         */
        if (rmsAmplitude < 1.0e-6) {
            return minDb
        }

        // 20 * log10(RMS 幅值)
        return (20.0 * log10(rmsAmplitude)).toFloat()
    }

    /**
     * 计算单声道 PCM 数据的峰值 VU。
     * @param channelData 单声道 PCM 数据 (FloatArray)。
     * @param minDb 最小音量阈值 dB。
     * @return 峰值 VU 音量 (通常负值)。
     */
    fun calculateMaxVu(channelData: FloatArray, minDb: Float): Float {
        if (channelData.isEmpty()) return minDb

        // Samples are scaled to the 32-bit signed integer range before the log.
        val maxAmp = channelData.maxOf { sample ->
            abs(sample) * 2147483647.0f
        }

        // 20 * log10(最大幅值) - VU_CALC_CONSTANT
        val maxAmpSafe = maxAmp.coerceAtLeast(1.0e-10f)
        // Example: a full-scale sample of 1.0 gives 20 * log10(2147483647), about 186.64, minus
        // 187, about -0.36.
        val vuValue = -VU_CALC_CONSTANT + 20f * log10(maxAmpSafe.toDouble()).toFloat()
        // The result never falls below minDb, matching the empty-input return.
        return vuValue.coerceAtLeast(minDb)
    }
}
