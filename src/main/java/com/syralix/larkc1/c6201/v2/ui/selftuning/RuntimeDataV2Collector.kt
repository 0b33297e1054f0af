/*
 * Turns every V2 runtime data emission into a RefreshToneAdjustment intent for the view model.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2

import kotlinx.coroutines.flow.FlowCollector

internal class RuntimeDataV2Collector(
    private val activity: SelfTuningPanelActivity
) : FlowCollector<HLMusicStyleEntityV2?> {

    override suspend fun emit(value: HLMusicStyleEntityV2?) {
        // The emitted value, null or not, is ignored, so every emission triggers a refresh.
        activity.viewModel.dispatch(SelfTuningPanelIntent.RefreshToneAdjustment)
    }
}
