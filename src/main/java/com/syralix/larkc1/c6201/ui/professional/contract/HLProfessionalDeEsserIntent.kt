/*
 * Lists the intents a de-esser editor sends to its view model: bind to an effect slot, reset,
 * start and stop recording, set output gain, range and threshold, toggle monitoring and set a
 * frequency band.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel

sealed class HLProfessionalDeEsserIntent : IUiIntent {

    class InitData(
        val effectId: ProfessionalEffectId,
        val chainIndex: Int,
        val parentVm: HLProfessionalViewModel,
    ) : HLProfessionalDeEsserIntent()

    class Reset : HLProfessionalDeEsserIntent()

    class StartRecording : HLProfessionalDeEsserIntent()

    object StopRecording : HLProfessionalDeEsserIntent()

    class UpdateOutGain(val value: Float) : HLProfessionalDeEsserIntent()
    class UpdateRange(val value: Float) : HLProfessionalDeEsserIntent()
    class UpdateThreshold(val value: Float) : HLProfessionalDeEsserIntent()

    class UpdateDeEsserMonitorState(val open: Boolean): HLProfessionalDeEsserIntent()

    /**
     * Sends both band edges together as one update rather than separately.
     */
    class FrequencyRangeUpdate(val start: Float, val end: Float): HLProfessionalDeEsserIntent()
}
