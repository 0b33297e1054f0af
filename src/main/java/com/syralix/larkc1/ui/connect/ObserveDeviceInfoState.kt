/*
 * Collects the view model's UI state until cancelled or completed, and forwards each
 * DeviceInfoState to DeviceInfoStateCollector, the same path as observeDeviceInfoHandling.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.filter

/**
 * 订阅 mViewModel.uiStateFlow，过滤出 DeviceInfoState 状态后分发到 DeviceInfoStateHandler 处理。
 */
suspend fun MainFragment.observeDeviceInfoState() {
    mViewModel.uiStateFlow
        .filter { it is MainViewModel.MainUiState.DeviceInfoState }
        .collect(DeviceInfoStateCollector(this))
}
