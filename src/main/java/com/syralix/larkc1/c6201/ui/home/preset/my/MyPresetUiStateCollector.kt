/*
 * Applies each UI state to the fragment: it notes whether any item is a device card, ends initial
 * loading once device data is ready, then rebuilds the list and page state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import kotlinx.coroutines.flow.FlowCollector

class MyPresetUiStateCollector(
    private val fragment: MyPresetHomeListV2Fragment
) : FlowCollector<MyPresetHomeViewModel.MyPresetUiState> {
    override suspend fun emit(value: MyPresetHomeViewModel.MyPresetUiState) {
        fragment.ensureAdapterInitialized()
        fragment.hasDeviceCard = value.items.any { it.isDeviceItem }
        if (!fragment.isInitialLoadingCompleted && value.deviceDataReady) {
            fragment.completeInitialLoading()
        }
        fragment.rebuildPresetList()
        fragment.refreshPageState(value)
    }
}
