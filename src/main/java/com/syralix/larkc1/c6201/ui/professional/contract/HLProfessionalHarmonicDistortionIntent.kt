/*
 * Lists the intents for a distortion panel: setup with an effect and chain index, start and stop
 * signals, one single-Float update per parameter, and reset. Since each value intent holds one
 * Float, the parameter being changed is named by the intent's type alone.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel

sealed class HLProfessionalHarmonicDistortionIntent : IUiIntent {
    class InitData(
        val effectId: ProfessionalEffectId, val chainIndex: Int,
        val parentVm: HLProfessionalViewModel
    ) : HLProfessionalHarmonicDistortionIntent()

    object OnStart : HLProfessionalHarmonicDistortionIntent()

    object OnStop : HLProfessionalHarmonicDistortionIntent()
    class UpdateValue(val value: Float) : HLProfessionalHarmonicDistortionIntent()
    class UpdateInput(val value: Float) : HLProfessionalHarmonicDistortionIntent()
    class UpdateOutput(val value: Float) : HLProfessionalHarmonicDistortionIntent()
    class UpdateFex(val value: Float) : HLProfessionalHarmonicDistortionIntent()
    class UpdateGRU1(val value: Float) : HLProfessionalHarmonicDistortionIntent()
    class UpdateGRU2(val value: Float) : HLProfessionalHarmonicDistortionIntent()

    /**
     * Reset is a class without fields, so each instance is a separate object and two resets never
     * compare equal, unlike the singleton OnStart and OnStop.
     */
    class Reset : HLProfessionalHarmonicDistortionIntent()

}
