/*
 * Lists the intents a side-compressor editor sends to its view model, one sealed subtype per
 * action. InitData binds the editor to an effect id and chain index and hands over the parent
 * HLProfessionalViewModel. Reset carries no data. Each Update intent carries one new float for a
 * single parameter.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel

sealed class HLProfessionalAccSideCompressIntent : IUiIntent {

    /**
     * The update intents carry no effect id or chain index, so those values come only from this
     * intent.
     */
    class InitData(
        val effectId: ProfessionalEffectId,
        val chainIndex: Int,
        val parentVm: HLProfessionalViewModel,
    ) : HLProfessionalAccSideCompressIntent()

    class Reset : HLProfessionalAccSideCompressIntent()

    class UpdateThreshold(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateKnee(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateRatio(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateAttack(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateHold(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateRelease(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateWetGain(val value: Float) : HLProfessionalAccSideCompressIntent()
    class UpdateRange(val value: Float) : HLProfessionalAccSideCompressIntent()
}
