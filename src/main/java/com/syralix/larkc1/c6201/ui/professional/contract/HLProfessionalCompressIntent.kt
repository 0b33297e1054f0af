/*
 * Lists the intents a compressor editor sends to its view model, one sealed subtype per action.
 * Besides InitData, Reset and the per-parameter Update intents, it adds StartRecording and
 * StopRecording. StopRecording is a singleton object, while StartRecording is a class, so each
 * start is a new instance.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel

sealed class HLProfessionalCompressIntent : IUiIntent {
    /**
     * Unlike the side-compressor intent set, this InitData also carries isSide; it alone supplies
     * the effect id, chain index and that flag.
     */
    class InitData(
        val effectId: ProfessionalEffectId,
        val chainIndex: Int,
        val isSide: Boolean,
        val parentVm: HLProfessionalViewModel,
    ) : HLProfessionalCompressIntent()

    class Reset : HLProfessionalCompressIntent()

    class StartRecording : HLProfessionalCompressIntent()

    object StopRecording : HLProfessionalCompressIntent()

    class UpdateThreshold(val value: Float) : HLProfessionalCompressIntent()
    class UpdateKnee(val value: Float) : HLProfessionalCompressIntent()
    class UpdateRatio(val value: Float) : HLProfessionalCompressIntent()
    class UpdateAttack(val value: Float) : HLProfessionalCompressIntent()
    class UpdateHold(val value: Float) : HLProfessionalCompressIntent()
    class UpdateRelease(val value: Float) : HLProfessionalCompressIntent()
    class UpdateWetGain(val value: Float) : HLProfessionalCompressIntent()
    class UpdateRange(val value: Float) : HLProfessionalCompressIntent()
}
