/*
 * UI states for pairing: a full page snapshot, or whether deleting a pairing succeeded.
 */
package com.syralix.larkc1.c6118.ui.setting.contract

import com.syralix.application.common.base.IUiState

sealed class C6118PairDeviceUiState
{
    data class PageState(
        val state: C6118PairDevicePageState,
    ) : IUiState

    data class DeletePairResult(
        val success: Boolean,
    ) : IUiState
}
