package com.syralix.sound.ui_component.equalizer.eq

/**
 * 提供滤波器响应计算功能，使用 native 实现
 */
object FilterCalculator {

    /**
     * 计算均衡器整体响应曲线，使用 native 实现
     * @param paramsList 滤波器参数列表
     * @param sampleCount 采样点数量
     * @param minFreq 最小频率
     * @param maxFreq 最大频率
     * @param sampleRate 采样率
     * @return 频率-增益对列表
     */
    fun calculateEqualizerCurve(
        paramsList: List<EqualizerParams>,
        sampleCount: Int = 400,
        minFreq: Float = 10f,
        maxFreq: Float = 24000f,
        sampleRate: Float = 48000f
    ): List<Pair<Float, Float>> {
        // The native call works in Double; results are narrowed back to Float for drawing.
        return EqualizerNative.calculateEqualizerResponse(
            paramsList, sampleRate.toDouble(), minFreq.toDouble() to maxFreq.toDouble(), sampleCount
        ).map { (freq, gain) ->
            freq.toFloat() to gain.toFloat()
        }
    }
}
