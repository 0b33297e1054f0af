/*
 * Exposes the MtdbFrequencyMapper singleton through the IFrequencyMapper interface, so plotting
 * code written against the interface can use its axes. Each method forwards its arguments
 * unchanged, and the adapter keeps no state of its own.
 */
package com.syralix.sound.ui_component.equalizer.mtbd

import com.syralix.sound.ui_component.equalizer.helper.IFrequencyMapper

/**
 * MTBD 频率映射器适配器
 * 将 MtdbFrequencyMapper 对象适配为 IFrequencyMapper 接口
 */
internal class MtbdFrequencyMapperAdapter : IFrequencyMapper {
    override fun frequencyToX(frequency: Float, plotWidth: Float, offsetX: Float): Float {
        return MtdbFrequencyMapper.frequencyToX(frequency, plotWidth, offsetX)
    }

    /**
     * gainToY takes plotBottom before plotHeight, whereas frequencyToX takes width before offset.
     */
    override fun gainToY(gain: Float, plotBottom: Float, plotHeight: Float): Float {
        return MtdbFrequencyMapper.gainToY(gain, plotBottom, plotHeight)
    }

    override fun getAllGridFrequencies(): List<Float> = MtdbFrequencyMapper.allGridFrequencies
    
    override fun getStandardFrequencies(): List<Float> = MtdbFrequencyMapper.standardFrequencies

    override fun getGainLabelLines(): List<Float> = MtdbFrequencyMapper.gainLabelLines

    override fun getFrequencyLabel(frequency: Float): String {
        return MtdbFrequencyMapper.getFrequencyLabel(frequency)
    }
}
