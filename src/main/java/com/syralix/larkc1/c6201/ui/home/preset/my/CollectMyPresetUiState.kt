/*
 * Forwards the view model's UI state to its collector until cancelled.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal suspend fun collectMyPresetUiState(fragment: MyPresetHomeListV2Fragment): Nothing =
    fragment.viewModel.myPresetUiState.collect(MyPresetUiStateCollector(fragment))
