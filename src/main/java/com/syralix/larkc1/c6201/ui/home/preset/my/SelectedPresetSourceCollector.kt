/*
 * Each selection-source change only triggers a selected-state refresh, and the source value is not
 * read.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import kotlinx.coroutines.flow.FlowCollector

class SelectedPresetSourceCollector(
    private val fragment: MyPresetHomeListV2Fragment
) : FlowCollector<PresetRuntimeCoordinator.PresetSelectionSource> {
    /**
     * Takes the same steps as the selected-ID collector, so either change refreshes the selection.
     */
    override suspend fun emit(source: PresetRuntimeCoordinator.PresetSelectionSource) {
        fragment.ensureAdapterInitialized()
        fragment.refreshSelectedState()
    }
}
