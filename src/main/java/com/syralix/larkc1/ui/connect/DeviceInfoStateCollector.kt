/*
 * Forwards each DeviceInfoState emitted by a flow to the fragment's handleDeviceInfoData and
 * silently drops every other IUiState.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 uiStateFlow 中的 DeviceInfoState，并交给 MainFragment.handleDeviceInfoData 处理。
 */
internal class DeviceInfoStateCollector(
    private val fragment: MainFragment
) : FlowCollector<IUiState> {
    override suspend fun emit(state: IUiState) {
        // Rechecked here so unfiltered flows are also handled.
        if (state is MainViewModel.MainUiState.DeviceInfoState) {
            fragment.handleDeviceInfoData(state.deviceInfoData)
        }
    }
}
