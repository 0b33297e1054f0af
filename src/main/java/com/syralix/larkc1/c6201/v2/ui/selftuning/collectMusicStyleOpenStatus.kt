/*
 * Collects the coordinator's music open status into a MusicStyleOpenStatusCollector, suspending
 * for as long as collection runs.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun SelfTuningPanelActivity.collectMusicStyleOpenStatus() {
    PresetRuntimeCoordinator.musicStyleOpenStatus.collect(MusicStyleOpenStatusCollector(this))
}
