/*
 * Pushes a finished library state to the flow the screen observes.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal fun MyPresetListViewModel.publishPresetLibraryState(state: MyPresetListViewModel.MyPresetLibraryState) {
    _presetLibraryStateFlow.value = state
}
