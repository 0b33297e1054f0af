/*
 * Suspends while collecting the view model's UI state flow, handing each state to
 * InitObserverCollector.
 */
package com.syralix.larkc1.c6201.ui.professional.space

internal suspend fun HlProfessionalSpaceFragment.collectUiState() {
    viewModel.uiStateFlow.collect(InitObserverCollector(this))
}
