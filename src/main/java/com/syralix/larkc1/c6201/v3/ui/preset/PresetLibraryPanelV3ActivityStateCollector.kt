/*
 * Routes each UI state from the view model: heart info and protocol data go to the voice recording
 * dialog, save results go to the activity, and other states are ignored.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理预设听感库面板的界面状态。
 */
internal class PresetLibraryPanelV3ActivityStateCollector(
    private val activity: PresetLibraryPanelV3Activity,
) : FlowCollector<IUiState> {

    /** 发出状态值。 */
    override suspend fun emit(value: IUiState) {
        // The ?. calls drop dialog updates while voiceRecordingDialog is null.
        when (value) {
            is PresetLibraryPanelUiState.HeartInfoState -> activity.voiceRecordingDialog?.updateHeartInfo(value.heartInfo)
            is PresetLibraryPanelUiState.StreamInVolumeState -> activity.voiceRecordingDialog?.updateProtocolData(value.data)
            is PresetLibraryPanelUiState.VuState -> activity.voiceRecordingDialog?.updateProtocolData(value.data)
            is PresetLibraryPanelUiState.SavePresetState -> activity.handleSavePresetState(value)
            // DevicePresetLoaded is matched by equality, not by type, and like the else branch it
            // does nothing.
            PresetLibraryPanelUiState.DevicePresetLoaded -> Unit
            else -> Unit
        }
    }
}
