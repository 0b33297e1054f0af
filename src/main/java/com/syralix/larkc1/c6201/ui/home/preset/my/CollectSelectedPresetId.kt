/*
 * Routes coordinator selected-ID changes to a collector that refreshes the fragment's selection,
 * never completing normally.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator

internal suspend fun collectSelectedPresetId(fragment: MyPresetHomeListV2Fragment): Nothing =
    PresetRuntimeCoordinator.selectedPresetId.collect(SelectedPresetIdCollector(fragment))
