/*
 * Wraps a list of VoiceResponse items as a UI state; the list may be empty.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.entities.VoiceResponse

sealed class EditCantoState {

    class CantoListState(
        val list: List<VoiceResponse>
        ): IUiState
}
