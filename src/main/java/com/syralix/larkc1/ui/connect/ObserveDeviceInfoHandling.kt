/*
 * Collects the view model's UI state until cancelled or completed, and forwards only
 * DeviceInfoState values to DeviceInfoStateCollector.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.filter

/**
 * 订阅 mViewModel.uiStateFlow，过滤出 DeviceInfoState 状态后分发到 DeviceInfoStateCollector 处理。
 */
suspend fun MainFragment.observeDeviceInfoHandling() {
    mViewModel.uiStateFlow
        .filter { it is MainViewModel.MainUiState.DeviceInfoState }
        .collect(DeviceInfoStateCollector(this))
}
