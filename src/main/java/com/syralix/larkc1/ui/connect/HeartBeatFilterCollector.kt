/*
 * Collector wrapper that passes only heartbeat-info UI states on to the downstream collector and
 * drops every other state, so it filters a flow by type.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class HeartBeatFilterCollector(
    private val downstream: FlowCollector<IUiState>
) : FlowCollector<IUiState> {

    override suspend fun emit(value: IUiState) {
        if (value is MainViewModel.MainUiState.DeviceHeartBeatInfo) {
            downstream.emit(value)
        }
    }
}
