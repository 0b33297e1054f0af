package com.syralix.blemic.device

/**
 * 收集 ViewModel 的 UI 状态并交给 BleDeviceStateCollector 处理
 */
internal suspend fun HLBleDeviceActivity.collectUiState() {
    // Suspends for as long as the flow keeps emitting, so it must run in a coroutine that ends
    // with the screen.
    mViewModel.uiStateFlow.collect(BleDeviceStateCollector(this))
}
