/*
 * Stores each scene preset list on the fragment, then rebuilds the combined list and page state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import kotlinx.coroutines.flow.FlowCollector

class ScenePresetItemsCollector(
    private val fragment: MyPresetHomeListV2Fragment
) : FlowCollector<List<PresetDisplayItem>> {
    override suspend fun emit(value: List<PresetDisplayItem>) {
        fragment.ensureAdapterInitialized()
        fragment.scenePresetItems = value
        fragment.rebuildPresetList()
        // This flow carries only scene items, so page state is taken from the view model's current
        // UI state.
        fragment.refreshPageState(fragment.viewModel.myPresetUiState.value)
    }
}
