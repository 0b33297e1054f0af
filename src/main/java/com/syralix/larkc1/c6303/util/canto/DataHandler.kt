/*
 * Subtracts the per-dimension mean over all frames from each 80-value feature frame, returning new
 * arrays and leaving the input untouched.
 */
package com.syralix.larkc1.c6303.util.canto

object DataHandler {

    fun handleDatas(sourceArr: List<FloatArray>): List<FloatArray> {
        // 计算80维特征的均值（增量求均值）
        val mean = FloatArray(80) { 0.0f }
        var count = 0
        for (sample in sourceArr) {
            count++
            for (i in 0 until sample.size) {
                val x = sample[i]
                // Running mean: for frames with values 2 then 4, the mean becomes 2, then 2 + (4 -
                // 2) / 2 = 3.
                mean[i] = mean[i] + (x - mean[i]) / count
            }
        }
        println("计算的80纬度的均值 ==== ${mean.contentToString()}")
        // 每帧特征减去均值
        val features = mutableListOf<FloatArray>()
        for (sample in sourceArr) {
            val features80 = FloatArray(80)
            for (i in 0 until sample.size) {
                features80[i] = sample[i] - mean[i]
            }
            features.add(features80)
        }
        return features
    }

}
