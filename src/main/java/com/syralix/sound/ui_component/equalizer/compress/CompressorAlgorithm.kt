/*
 * Maps input levels in dB to compressed output levels. A gain factor y comes from a three-zone
 * curve: unity below the knee, quadratic across it, and the ratio slope above it. The gain change
 * is capped by range, and the output is y times the input. calculateCompressorCurve samples this
 * over a dB span, and getCompressedLevel applies the same math to one level.
 */
package com.syralix.sound.ui_component.equalizer.compress

import kotlin.math.log10
import kotlin.math.pow

object CompressorAlgorithm {
    /**
     * Converts dB to linear amplitude as 10^(dB/20), so 0 dB maps to 1.
     */
    fun dB2line(magdB: Float): Float {
        return 10.0f.pow(magdB * 0.05f)
    }

    fun line2dB(magLine: Float): Float {
        return 20.0f * log10(magLine)
    }

    /**
     * 计算压限曲线
     * @param params 压限器参数（Threshold、Ratio、Knee、Range）
     * @param pointCount 曲线点数，默认1000
     * @param minVolumeDb 最小输入音量dB（默认-72dB）
     * @return 曲线点集合（输入dB → 输出dB）
     */
    fun calculateCompressorCurve(
        params: CompressorParams,
        pointCount: Int = 1000,
        minVolumeDb: Float = -72f
    ): List<Pair<Float, Float>> {
        val threshold = params.thresholdDb  // 阈值（dB）
        val knee = params.knee             // 过渡带系数
        val ratio = 1f / params.ratioNum   // 压缩比倒数
        val range = params.range           // 范围（dB）

        // With the -72 dB default and 1000 points, the step is 0.072 dB, so samples stop at -0.072
        // and never reach 0.
        val xStep = (0f - minVolumeDb) / pointCount // 输入音量步长（dB）
        val curvePoints = mutableListOf<Pair<Float, Float>>()

        repeat(pointCount) { i ->
            val xdb = minVolumeDb + i * xStep // 输入音量（dB）
            var y = 0f // 压缩系数（Y）

            when {
                xdb < (1 + knee) * threshold -> y = 1f
                xdb < (1 - knee) * threshold ->
                    y = 1f - ((1f / params.ratioNum - 1f) * ((xdb - (knee + 1f) * threshold).toDouble()
                        .pow(2.0).toFloat())) / (4f * knee * threshold * xdb)
                else -> y = (1f - ratio) * threshold / xdb + ratio
            }

            // 限制增益变化不超过 range
            if ((y - 1f) * xdb < range)
                // (y-1)*xdb is output minus input; below range, y is reset so output equals input
                // plus range, e.g. range -6 at -8 dB gives -14.
                y = range / xdb + 1f

            val outputDb = y * xdb // 输出音量（dB：输入×压缩系数）
            curvePoints.add(xdb to outputDb)
        }

        return curvePoints
    }

    /**
     * 获取输入dB对应的压缩输出dB（与曲线计算逻辑一致）
     * @param inputDb 输入dB（音源dB）
     * @param params 压限器参数
     * @return 压缩后的输出dB
     */
    fun getCompressedLevel(inputDb: Float, params: CompressorParams): Float {
        val threshold = params.thresholdDb
        val knee = params.knee
        val ratio = 1f / params.ratioNum
        val range = params.range

        // Above the knee, output before the range cap is T + (x-T)/ratio: threshold -20, ratio 4
        // and input -8 give -17.
        val y = when {
            inputDb < (1 + knee) * threshold -> 1f
            inputDb < (1 - knee) * threshold ->
                1f - ((1f / params.ratioNum - 1f) * ((inputDb - (knee + 1f) * threshold).toDouble()
                    .pow(2.0).toFloat())) / (4f * knee * threshold * inputDb)
            else -> (1f - ratio) * threshold / inputDb + ratio
        }

        val adjustedY = if (((y - 1f) * inputDb < range)) range / inputDb + 1f else y
        return inputDb * adjustedY // 输出dB
    }
}
