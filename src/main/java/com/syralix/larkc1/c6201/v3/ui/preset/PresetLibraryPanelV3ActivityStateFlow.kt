/*
 * Collects the activity's viewModel.uiStateFlow into a new StateCollector and suspends for as long
 * as that collection runs.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

/**
 * 采集 ViewModel 的界面状态流。
 */
internal class PresetLibraryPanelV3ActivityStateFlow(
    private val activity: PresetLibraryPanelV3Activity,
) {

    /** 采集界面状态流。 */
    suspend fun run() {
        activity.viewModel.uiStateFlow.collect(PresetLibraryPanelV3ActivityStateCollector(activity))
    }
}
