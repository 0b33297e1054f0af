package com.syralix.larkc1.c6201.ui.setting

/**
 * Suspends for as long as the UI state flow keeps emitting; each state goes to a FirmwareUpgradeStateCollector.
 */
suspend fun FirmwareUpgradeActivity.observeUiState() {
    viewModel.uiStateFlow
        .collect(FirmwareUpgradeStateCollector(this))
}
