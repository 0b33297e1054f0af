/*
 * Implements IFrequencyMapper by passing every call, with the same arguments, to the
 * EqFrequencyMapper singleton and returning its result unchanged. It adds no state or logic of its
 * own, so code that takes the interface gets the shared mapping for frequency and gain positions,
 * grid lines and labels.
 */
package com.syralix.sound.ui_component.equalizer.eq

import com.syralix.sound.ui_component.equalizer.helper.IFrequencyMapper

/**
 * EqualizerView 的频率映射器实现
 * 委托给 EqFrequencyMapper 的单例方法
 */
internal class EqualizerViewFrequencyMapper : IFrequencyMapper {

    override fun frequencyToX(frequency: Float, plotWidth: Float, offsetX: Float): Float =
        EqFrequencyMapper.frequencyToX(frequency, plotWidth, offsetX)

    override fun gainToY(gain: Float, plotBottom: Float, plotHeight: Float): Float =
        EqFrequencyMapper.gainToY(gain, plotBottom, plotHeight)

    override fun getAllGridFrequencies(): List<Float> =
        EqFrequencyMapper.getAllGridFrequencies()

    override fun getStandardFrequencies(): List<Float> =
        EqFrequencyMapper.getStandardFrequencies()

    override fun getGainLabelLines(): List<Float> =
        EqFrequencyMapper.getGainLabelLines()

    override fun getFrequencyLabel(frequency: Float): String =
        EqFrequencyMapper.getFrequencyLabel(frequency)
}
