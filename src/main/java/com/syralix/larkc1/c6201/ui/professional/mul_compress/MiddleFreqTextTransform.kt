/*
 * Converts between the middle-band slider's progress percent and a frequency, using the fragment's
 * middleFreqRange as bounds through EqFrequencyMapper.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.equalizer.eq.EqFrequencyMapper

internal class MiddleFreqTextTransform(private val fragment: HlProfessionalMtbdCompressFragment) :
    ProfessionControlAdjustView.ProgressTextTransform {
    /**
     * middleFreqRange is read again on every conversion, so it must be set before the view first
     * converts a value, or the !! throws.
     */
    override fun toTextFloat(percent: Float): Float = EqFrequencyMapper.percentToFrequency(
        percent,
        fragment.middleFreqRange!!.first.toFloat(),
        fragment.middleFreqRange!!.second.toFloat()
    )

    override fun toProgressPercent(value: Float): Float = EqFrequencyMapper.frequencyToPercent(
        value,
        fragment.middleFreqRange!!.first.toFloat(),
        fragment.middleFreqRange!!.second.toFloat()
    )
}
