/*
 * Builds the preset UI state from a DeviceUiInput on the IO dispatcher and stores it in the view
 * model's state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun publishMyPresetUiState(
    model: MyPresetHomeViewModel,
    input: MyPresetHomeViewModel.DeviceUiInput
) {
    val uiState = withContext(Dispatchers.IO) {
        model.buildUiState(input = input)
    }
    // This runs after withContext returns, so the state is set back on the caller's dispatcher.
    model._myPresetUiState.value = uiState
}
