/*
 * Routes coordinator selection-source changes to a collector that refreshes the fragment's
 * selected state, ending only through cancellation.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun collectSelectedPresetSource(fragment: MyPresetHomeListV2Fragment): Nothing =
    PresetRuntimeCoordinator.selectedPresetSource.collect(
        SelectedPresetSourceCollector(fragment)
    )
