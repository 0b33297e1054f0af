/*
 * Starts three sibling coroutines in the receiving scope, so the fragment's library-state,
 * UI-event and uiStateFlow collectors run concurrently until that scope is cancelled.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchPresetListObservers(fragment: MyPresetListFragment) {

    launch { fragment.collectPresetLibraryState() }

    launch { fragment.collectUiEvents() }

    launch {
        fragment.viewModel.uiStateFlow.collect(PresetLibraryUiStateCollector(fragment))
    }

}
