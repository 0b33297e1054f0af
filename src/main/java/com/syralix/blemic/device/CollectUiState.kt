package com.syralix.blemic.device

/**
 * 收集 ViewModel 的 UI 状态并交给 UiStateCollector 处理
 */
private suspend fun HLBleDeviceActivity.collectUiState() {
    // Suspends for as long as the flow keeps emitting, so it must run in a coroutine that ends
    // with the screen.
    mViewModel.uiStateFlow.collect(UiStateCollector(this))
}
