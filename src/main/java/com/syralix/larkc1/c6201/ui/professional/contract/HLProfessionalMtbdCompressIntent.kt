/*
 * Defines the intents for an Mtbd compressor screen: setup, a total gain change, a whole
 * MtbdCompressorParams update, reset, and start and stop of recording.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.sound.ui_component.equalizer.mtbd.MtbdCompressorParams

sealed class HLProfessionalMtbdCompressIntent : IUiIntent {
    class InitData(
        val effectId: ProfessionalEffectId, val chainIndex: Int,
        val parentVm: HLProfessionalViewModel
    ) : HLProfessionalMtbdCompressIntent()
    class UpdateTotalGain(val value: Float) : HLProfessionalMtbdCompressIntent()
    class UpdateParam(val value: MtbdCompressorParams) : HLProfessionalMtbdCompressIntent()

    class Reset : HLProfessionalMtbdCompressIntent()

    /**
     * StartRecording is a class but StopRecording an object, so only stop intents share a single
     * instance.
     */
    class StartRecording : HLProfessionalMtbdCompressIntent()
    object StopRecording : HLProfessionalMtbdCompressIntent()
}
