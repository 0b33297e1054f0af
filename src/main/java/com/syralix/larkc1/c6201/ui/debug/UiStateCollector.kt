/*
 * Routes each state collected from the page's state flow to the DebugProtocolActivity method that
 * redraws the matching controls. An instance is passed wherever the flow is collected. Every state
 * class nested in DebugProtocolUiState has one branch.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.application.common.base.IUiState
import kotlinx.coroutines.flow.FlowCollector

/** 把 uiStateFlow 上的各类状态分发给页面刷新 */
class UiStateCollector(private val activity: DebugProtocolActivity) : FlowCollector<IUiState> {
    override suspend fun emit(state: IUiState) {
        // The when has no else branch, so an IUiState of any other type falls through and is
        // ignored. Port35DirectionState is the only branch that sets a control directly: direction
        // 1 checks port35Switch, and any other value, such as 0 or 2, unchecks it.
        when (state) {
            is DebugProtocolUiState.SwitchAllChainState -> activity.fillSwitchAllChain(state.value)
            is DebugProtocolUiState.PipelineLevelState -> activity.fillPipeline(state.value)
            is DebugProtocolUiState.LufsAgcState -> activity.fillLufsAgc(state.value)
            is DebugProtocolUiState.HpfState -> activity.fillHpf(state.value)
            is DebugProtocolUiState.InputDelayState -> activity.fillInputDelay(state.value)
            is DebugProtocolUiState.SmartCarvingState -> activity.fillSmartCarving(state.value)
            is DebugProtocolUiState.StreamInVolumeState -> activity.fillInVolume(state.value)
            is DebugProtocolUiState.StreamOutVolumeState -> activity.fillOutVolume(state.value)
            is DebugProtocolUiState.Port35DirectionState ->
                activity.port35Switch.isChecked = state.direction == 1
            is DebugProtocolUiState.IndependentTxGainState -> activity.fillIndependentTxGain(state.value)
            is DebugProtocolUiState.MicGainSupState -> activity.fillMicGainSup(state.value)
            is DebugProtocolUiState.LogState -> activity.appendLog(state.message)
        }
    }
}
