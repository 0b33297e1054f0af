/*
 * Converts between the low-band slider's progress percent and a frequency, using the fragment's
 * lowFreqRange as bounds through EqFrequencyMapper.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.equalizer.eq.EqFrequencyMapper

internal class LowFreqTextTransform(private val fragment: HlProfessionalMtbdCompressFragment) :
    ProfessionControlAdjustView.ProgressTextTransform {
    /**
     * lowFreqRange is read on every call, so it must be set before the view converts anything, or
     * the !! throws.
     */
    override fun toTextFloat(percent: Float): Float = EqFrequencyMapper.percentToFrequency(
        percent, fragment.lowFreqRange!!.first.toFloat(), fragment.lowFreqRange!!.second.toFloat()
    )

    override fun toProgressPercent(value: Float): Float = EqFrequencyMapper.frequencyToPercent(
        value, fragment.lowFreqRange!!.first.toFloat(), fragment.lowFreqRange!!.second.toFloat()
    )
}
