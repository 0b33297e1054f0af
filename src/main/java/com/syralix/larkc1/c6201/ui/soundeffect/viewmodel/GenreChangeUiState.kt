/*
 * Groups the UI states for the genre change screen. The nested classes implement IUiState directly
 * rather than extending the sealed class.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.GenreItemWithState

sealed class GenreChangeUiState {
    class GetMusicStyleKeyInfoState(
        val success: Boolean,
    ) : IUiState

    class AllMusicStylesStatus(
        val musicStyles: List<GenreItemWithState>,
    ) : IUiState
}
