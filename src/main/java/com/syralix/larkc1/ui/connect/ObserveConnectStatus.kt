/*
 * Suspends while collecting the view model's UI state flow and passes only connection-status
 * states to the fragment's handler.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.filterIsInstance

internal suspend fun observeConnectStatus(fragment: MainFragment) {
    fragment.mViewModel.uiStateFlow.filterIsInstance<MainViewModel.MainUiState.ConnectDeviceStatus>()
        .collect { status ->
            fragment.handleConnectStatus(status)
        }
}
