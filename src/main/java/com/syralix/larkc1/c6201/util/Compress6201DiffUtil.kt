/*
 * Computes compressor gain reduction in dB. Output above the threshold rises by excess / ratio, so
 * the reduction is excess times (1 - 1/ratio).
 */
package com.syralix.larkc1.c6201.util

import com.syralix.protocol.core.sound.data.HLSoundCompressEntity

object Compress6201DiffUtil {
    fun getDiffValue(compressData: HLSoundCompressEntity?, leftVolumeDb: Float): Float {
        if (compressData == null) return 0f
        if (leftVolumeDb < compressData.thresholdDB) return 0f
        // Example: threshold -20, level -10 and ratio 4 give excess 10 and 10 - 2.5 = 7.5,
        // returned as a positive value.
        val excess = leftVolumeDb - compressData.thresholdDB
        return excess - (excess / compressData.ratioNum)
    }

    /**
     * Same formula with explicit parameters and an Int level.
     */
    fun getDiffValue(thresholdDB: Float, ratioNum: Float, leftVolumeDb: Int): Float {
        if (leftVolumeDb < thresholdDB) return 0f;
        val excess = leftVolumeDb - thresholdDB
        return excess - (excess / ratioNum)
    }

    /**
     * 计算压缩器对当前采样输入的目标增益衰减值（负数表示衰减，单位 dB）。
     */
    fun getTargetGainReductionDb(compressData: HLSoundCompressEntity?, inputVolumeDb: Float): Float {
        if (compressData == null) return 0f
        // A zero or negative ratio returns 0.
        val ratio = compressData.ratioNum.takeIf { it > 0f } ?: return 0f
        if (inputVolumeDb <= compressData.thresholdDB) return 0f
        val diff = inputVolumeDb - compressData.thresholdDB
        val reductionDb = diff * (1f - 1f / ratio)
        // Negated, so the example above gives -7.5.
        return -reductionDb
    }
}
