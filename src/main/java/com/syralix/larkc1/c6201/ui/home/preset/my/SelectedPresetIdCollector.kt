/*
 * The emitted ID is not read; each emission only prepares the adapter and refreshes the fragment's
 * selected state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import kotlinx.coroutines.flow.FlowCollector

class SelectedPresetIdCollector(
    private val fragment: MyPresetHomeListV2Fragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.ensureAdapterInitialized()
        fragment.refreshSelectedState()
    }
}
