/*
 * Collector that hands the heartbeat data of each heartbeat-info UI state to the fragment's
 * handler and ignores every other state.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class HeartBeatInfoCollector(
    private val fragment: MainFragment
) : FlowCollector<IUiState> {

    override suspend fun emit(value: IUiState) {
        if (value is MainViewModel.MainUiState.DeviceHeartBeatInfo) {
            fragment.handleHeartBeatData(value.heartBeatData)
        }
    }
}
