/*
 * Converts between a slider's progress percent and the frequency shown as its text, delegating
 * both directions to EqFrequencyMapper so the text and position come from one mapping.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.equalizer.eq.EqFrequencyMapper

class HLProfessionalEqFragmentProgressTextTransform internal constructor() : ProfessionControlAdjustView.ProgressTextTransform {
    override fun toTextFloat(percent: Float): Float {
        return EqFrequencyMapper.percentToFrequency(percent)
    }

    override fun toProgressPercent(value: Float): Float {
        return EqFrequencyMapper.frequencyToPercent(value)
    }
}
