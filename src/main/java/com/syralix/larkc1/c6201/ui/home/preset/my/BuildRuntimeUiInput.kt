/*
 * Wraps the runtime data, its backup, the selected preset id and the source of that selection into
 * a RuntimeUiInput. Unlike the device selection inputs, both data values must be non-null here.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData

internal suspend fun buildRuntimeUiInput(
    runtimeData: MusicStyleRuntimeData,
    backupData: MusicStyleRuntimeData,
    selectedPresetId: String,
    selectedSource: PresetRuntimeCoordinator.PresetSelectionSource
): MyPresetHomeViewModel.RuntimeUiInput {
    return MyPresetHomeViewModel.RuntimeUiInput(
        runtimeData = runtimeData,
        backupData = backupData,
        selectedPresetId = selectedPresetId,
        selectedSource = selectedSource
    )
}
