/*
 * Feeds the activity's music-style collector from three coordinator flows. Combine waits until
 * every flow has emitted once, then re-emits the latest open-status and style pair whenever any of
 * them changes.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import kotlinx.coroutines.flow.combine

internal suspend fun HLDeviceVolTrack6201V3Activity.collectPresetFlows() {
    PresetRuntimeCoordinator.musicStyleOpenStatus
        .combine(
            PresetRuntimeCoordinator.runtimeData,
            ::combineMusicStyleWithOpenStatus
        )
        .combine(
            PresetRuntimeCoordinator.selectedPresetSource,
            ::keepMusicStylePair
        )
        .collect(HLDeviceVolTrack6201V3MusicStyleCollector(this))
}
