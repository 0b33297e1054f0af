/*
 * On each runtime data emission, refreshes the low, middle and high Hz values for the current mic,
 * then asks the coordinator to restore the selection from the emitted music id.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData

import kotlinx.coroutines.flow.FlowCollector

internal class MusicStyleRuntimeDataCollector(
    private val activity: SelfTuningPanelActivity
) : FlowCollector<MusicStyleRuntimeData> {

    override suspend fun emit(value: MusicStyleRuntimeData) {
        // The mic index is read from the activity at emit time, not taken from the emission.
        activity.binding.micAdjustListView.updateLowMiddleAndHighHzValue(
            activity.currentMicIndex
        )
        PresetRuntimeCoordinator.tryRestoreSelectionFromRuntime(value.musicStyle.info.musicId)
    }
}
