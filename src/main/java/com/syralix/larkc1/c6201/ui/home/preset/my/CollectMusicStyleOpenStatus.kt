/*
 * Feeds the coordinator's music style status to a fragment-bound collector, suspending until
 * cancelled since it returns Nothing.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun collectMusicStyleOpenStatus(fragment: MyPresetHomeListV2Fragment): Nothing =
    PresetRuntimeCoordinator.musicStyleOpenStatus.collect(
        MusicStyleOpenStatusCollector(fragment)
    )
