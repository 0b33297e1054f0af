/*
 * Reshapes a flat, frame-major feature array into per-frame rows, returning null when the array is
 * null or its length disagrees with the given dimensions.
 */
package com.syralix.larkc1.c6303.util.canto

import android.util.Log

object FeatureUtils {
    /**
     * 将原生库输出的一维 Float 数组转换为 [[Float]] 二维列表
     * @param features  native 层输出的按帧展开的一维特征数组
     * @param featureDim 特征维度
     * @param numFrames 帧数
     * @return          转换后的 [帧数][特征维度] 的二维列表，长度不匹配时返回 null
     */
    fun getFBankMatrixAs2DArray(
        features: FloatArray?,
        featureDim: Int,
        numFrames: Int): List<List<Float>>? {
        if (features == null) {
            return null
        }

        // Example: 3 frames of 80 features need exactly 240 values; any other size logs an error
        // and yields null.
        if (features.size != numFrames * featureDim) {
            Log.e("FeatureUtils", "numFrames = $numFrames featureDim = $featureDim 特征数组长度不匹配：期望${numFrames * featureDim}，实际${features.size}")
            return null
        }

        val matrix = mutableListOf<List<Float>>()
        matrix.reserveCapacity(numFrames)
        for (i in 0 until numFrames) {
            val row = mutableListOf<Float>()
            row.reserveCapacity(featureDim)
            for (j in 0 until featureDim) {
                // Frame i occupies a run of featureDim values starting at i * featureDim, so frame
                // 2 of width 80 starts at index 160.
                row.add(features[i * featureDim + j])
            }
            matrix.add(row)
        }
        return matrix
    }
}
