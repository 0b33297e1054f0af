package com.syralix.sound.ui_component.util

import kotlin.math.exp
import kotlin.math.ln

/**
 * 频谱图转换工具类
 */
object SpectrumRenderHelper {

    /**
     * 频率转换为X坐标
     * @param frequency 频率值
     * @param width 绘制区域宽度
     * @param minFreq 最小频率
     * @param maxFreq 最大频率
     * @param logMin 最小频率的对数值
     * @param logMax 最大频率的对数值
     * @param padding 边距
     * @return X坐标值
     */
    fun frequencyToX(
        frequency: Float,
        width: Float,
        minFreq: Float,
        maxFreq: Float,
        logMin: Float,
        logMax: Float,
        padding: Float = 0f
    ): Float {
        // The frequency is clamped before taking ln, so out-of-range values pin to the edges and
        // never take the log of zero or a negative.
        val coercedFreq = frequency.coerceIn(minFreq, maxFreq)
        val logFreq = ln(coercedFreq.toDouble()).toFloat()
        // Example: with a 20 to 20000 Hz range, 632 Hz lies at about half the usable width,
        // because the scale is logarithmic.
        return padding + (width - 2 * padding) * (logFreq - logMin) / (logMax - logMin)
    }

    /**
     * X坐标转换为频率
     * @param x X坐标
     * @param width 绘制区域宽度
     * @param logMin 最小频率的对数值
     * @param logMax 最大频率的对数值
     * @param padding 边距
     * @return 频率值
     */
    fun xToFrequency(
        x: Float,
        width: Float,
        logMin: Float,
        logMax: Float,
        padding: Float = 0f
    ): Float {
        // A padding of half the width or more makes the divisor zero or negative.
        val relativeX = (x - padding) / (width - 2 * padding)
        // Taps outside the plot resolve to the minimum or maximum frequency.
        val coercedX = relativeX.coerceIn(0f, 1f)
        val logFreq = logMin + (logMax - logMin) * coercedX
        return exp(logFreq.toDouble()).toFloat()
    }

    fun percentToFrequency(
        ratio: Float,
        minFrequency: Float,
        maxFrequency: Float,
    ): Float {
        // 根据百分比计算对应的频率值
        // 例如，百分比0.5对应中间频率

        val logMin = ln(minFrequency.toDouble()).toFloat()
        // Ratio is not clamped, so values outside 0..1 extrapolate beyond the given range.
        // Example: 0.5 between 20 and 20000 Hz gives about 632 Hz.
        val logFreq = logMin + ratio * (ln(maxFrequency.toDouble()).toFloat() - logMin)
        // 返回计算出的频率值
        return exp(logFreq.toDouble()).toFloat()
    }

    fun frequencyToPercent(
        frequency: Float,
        minFrequency: Float,
        maxFrequency: Float,
    ): Float {
        // 将频率转换为百分比
        // 例如，频率对应中间频率时返回0.5

        val logMin = ln(minFrequency.toDouble()).toFloat()
        val logMax = ln(maxFrequency.toDouble()).toFloat()
        val coercedFreq = frequency.coerceIn(minFrequency, maxFrequency)
        val logFreq = ln(coercedFreq.toDouble()).toFloat()
        // With equal minimum and maximum frequency this divides zero by zero and yields NaN.
        val percent = (logFreq - logMin) / (logMax - logMin)
        // 返回计算出的百分比值
        return percent
    }

    /**
     * 映射频率到X坐标
     * @param frequency 频率值
     * @param plotLeft 左边界X坐标
     * @param plotRight 右边界X坐标
     * @param plotWidth 绘制区域宽度
     * @param minFreq 最小频率
     * @param maxFreq 最大频率
     * @param logMin 最小频率的对数值
     * @param logMax 最大频率的对数值
     * @return X坐标值
     */
    fun mapFrequencyToX(
        frequency: Float,
        plotLeft: Float,
        plotRight: Float,
        plotWidth: Float,
        minFreq: Float,
        maxFreq: Float,
        logMin: Float,
        logMax: Float
    ): Float {
        // Padding is fixed at 0; the plot's offset comes only from plotLeft.
        return plotLeft + frequencyToX(frequency, plotWidth, minFreq, maxFreq, logMin, logMax, 0f)
    }

    /**
     * 映射X坐标到频率
     * @param x X坐标
     * @param plotLeft 左边界X坐标
     * @param plotWidth 绘制区域宽度
     * @param logMin 最小频率的对数值
     * @param logMax 最大频率的对数值
     * @param coerceMin 最小频率
     * @param coerceMax 最大频率
     * @return 频率值
     */
    fun mapXToFrequency(
        x: Float,
        plotLeft: Float,
        plotWidth: Float,
        logMin: Float,
        logMax: Float,
        coerceMin: Float? = null,
        coerceMax: Float? = null
    ): Float {
        val realX = x - plotLeft
        val frequency = xToFrequency(realX, plotWidth, logMin, logMax, 0f)

        // Each bound applies independently, so either one can be given on its own.
        if (coerceMin != null && coerceMax != null) {
            return frequency.coerceIn(coerceMin, coerceMax)
        } else if (coerceMin != null) {
            return frequency.coerceAtLeast(coerceMin)
        } else if (coerceMax != null) {
            return frequency.coerceAtMost(coerceMax)
        }

        return frequency
    }

    /**
     * 音量值转换为Y坐标
     * @param volume 音量值
     * @param viewHeight 高度
     * @param plotBottom 底部Y坐标
     * @param plotHeight 绘制区域高度
     * @param minVolume 最小音量
     * @param maxVolume 最大音量
     * @param maxVolumeGainEquivalent 最大音量增益
     * @param minGain 最小增益
     * @param maxGain 最大增益
     * @return Y坐标值
     */
    fun volumeToY(
        volume: Float,
        viewHeight: Float,
        plotBottom: Float,
        plotHeight: Float,
        minVolume: Float,
        maxVolume: Float,
        maxVolumeGainEquivalent: Float,
        minGain: Float,
        maxGain: Float
    ): Float {
        val coercedVolume = volume.coerceIn(minVolume, maxVolume)
        val normalizedVolume = (coercedVolume - minVolume) / (maxVolume - minVolume)
        // The volume axis tops out at the height where this gain sits, so volume and gain curves
        // share that level.
        val maxYFromGain = gainToY(maxVolumeGainEquivalent, plotBottom, plotHeight, minGain, maxGain)
        val maxPossibleHeight = viewHeight - maxYFromGain
        // The volume axis runs from the view's bottom edge, not from plotBottom. Minimum volume
        // maps to viewHeight.
        return viewHeight - normalizedVolume * maxPossibleHeight
    }

    /**
     * 增益转换为Y坐标
     * @param gain 增益值
     * @param plotBottom 底部Y坐标
     * @param plotHeight 绘制区域高度
     * @param minGain 最小增益
     * @param maxGain 最大增益
     * @return Y坐标值
     */
    fun gainToY(
        gain: Float,
        plotBottom: Float,
        plotHeight: Float,
        minGain: Float,
        maxGain: Float
    ): Float {
        // Gain is not clamped, so values outside minGain..maxGain land outside the plot.
        val normalizedGain = (gain - minGain) / (maxGain - minGain)
        return plotBottom - normalizedGain * plotHeight
    }

    /**
     * Y坐标转换为增益
     * @param y Y坐标
     * @param plotBottom 底部Y坐标
     * @param plotHeight 绘制区域高度
     * @param minGain 最小增益
     * @param maxGain 最大增益
     * @return 增益值
     */
    fun yToGain(
        y: Float,
        plotBottom: Float,
        plotHeight: Float,
        minGain: Float,
        maxGain: Float
    ): Float {
        // This is the exact inverse of gainToY for the same arguments.
        val ratio = (plotBottom - y) / plotHeight
        return minGain + ratio * (maxGain - minGain)
    }
}
