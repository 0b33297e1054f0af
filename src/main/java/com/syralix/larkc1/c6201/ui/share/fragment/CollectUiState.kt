/*
 * Collects the parent view model's UI state flow into the shared UiStateCollector object,
 * suspending while collection runs.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

internal suspend fun MusicStyleShareReceiveFragment.collectUiState() {
    parentFragmentViewmodel.uiStateFlow.collect(UiStateCollector)
}
