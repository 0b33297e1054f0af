/*
 * Declares the closed set of intents an equalizer screen can send, each carrying its payload as
 * read-only properties. Because the class is sealed, a `when` over it can cover every case without
 * an else branch.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.sound.ui_component.equalizer.eq.EqualizerCurveInfo

sealed class HLProfessionalEqIntent : IUiIntent {
    class InitData(
        val effectId: ProfessionalEffectId, val chainIndex: Int, val msEq: Boolean,
        val parentVm: HLProfessionalViewModel
    ) : HLProfessionalEqIntent()

    /**
     * Both the foreground curve id and the whole curve list travel together, and the list is
     * stored exactly as passed.
     */
    class PointChange(val foregroundCurveId: String, val curves: List<EqualizerCurveInfo>) :
        HLProfessionalEqIntent()
    object Reset : HLProfessionalEqIntent()

    class StartRecording : HLProfessionalEqIntent()
    object StopRecording : HLProfessionalEqIntent()
    class TotalGainChange(val totalGain: Float) : HLProfessionalEqIntent()

    /**
     * The three monitor lists are kept by reference, so later changes the sender makes to them
     * show through this intent.
     */
    class UpdatePointMonitorData(
        val pointSelect: Boolean,
        val singleMonitor: MutableList<Boolean>,
        val middle: Boolean,
        val middleMonitor: MutableList<Boolean>,
        val side: Boolean,
        val sideMonitor: MutableList<Boolean>,
    ) : HLProfessionalEqIntent()
}
