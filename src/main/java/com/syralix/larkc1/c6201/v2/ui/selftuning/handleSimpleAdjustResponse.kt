/*
 * Waits 400 ms, then passes the success flag of a novice response state to the mic adjust list.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState

import kotlinx.coroutines.delay

internal suspend fun SelfTuningPanelActivity.handleSimpleAdjustResponse(state: IUiState) {
    delay(400L)
    // The cast throws ClassCastException for any other IUiState, so callers must pass
    // SetAudioNoviceResponseState.
    binding.micAdjustListView.onSimpleAdjustSetResponse(
        (state as SelfTuningPanelUiState.SetAudioNoviceResponseState).isSuccess
    )
}
