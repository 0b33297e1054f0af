/*
 * Collects the coordinator's runtime data into a MusicStyleRuntimeDataCollector, suspending for as
 * long as collection runs.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun SelfTuningPanelActivity.collectRuntimeData() {
    PresetRuntimeCoordinator.runtimeData.collect(MusicStyleRuntimeDataCollector(this))
}
