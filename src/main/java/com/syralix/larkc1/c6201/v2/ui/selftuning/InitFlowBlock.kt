/*
 * Starts the panel's data collection, launching three collectors that run alongside the UI state
 * collection.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InitFlowBlock(private val activity: SelfTuningPanelActivity) {
    suspend fun run(scope: CoroutineScope) {
        scope.launch {
            activity.collectMusicStyleOpenStatus()
        }
        scope.launch {
            activity.collectRuntimeData()
        }
        scope.launch {
            activity.collectRuntimeDataV2()
        }
        // collect suspends run here, so the three launches above must come first or they would
        // never start.
        activity.viewModel.uiStateFlow.collect(UiStateCollector(activity = activity))
    }
}
