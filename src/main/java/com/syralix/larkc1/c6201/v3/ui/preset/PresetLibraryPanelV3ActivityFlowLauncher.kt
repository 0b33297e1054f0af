/*
 * Starts the title flow and the UI state flow in two separate coroutines of the given scope, so
 * both run at once.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在给定作用域中分别启动标题流与界面状态流的采集。
 */
internal class PresetLibraryPanelV3ActivityFlowLauncher(
    private val activity: PresetLibraryPanelV3Activity,
) {

    /** 启动预设听感库流。 */
    fun run(scope: CoroutineScope) {
        // Each run() suspends while its flow is collected, so one launch would hold back the
        // other.
        scope.launch { PresetLibraryPanelV3ActivityTitleFlow(activity).run() }
        scope.launch { PresetLibraryPanelV3ActivityStateFlow(activity).run() }
    }
}
