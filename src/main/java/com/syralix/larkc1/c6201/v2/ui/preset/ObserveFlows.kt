/*
 * Starts two collectors in the given scope: one rebuilds the preset title bar from the music-style
 * switch and runtime data, the other passes view-model states to the recording dialog.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelUiState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal fun PresetLibraryPanelActivity.observeFlows(scope: CoroutineScope) {
    // 曲风开关、运行时曲风或所选预设来源变化时刷新标题栏；仅在曲风开启且已选音乐时显示。
    scope.launch {
        PresetRuntimeCoordinator.musicStyleOpenStatus
            .combine(PresetRuntimeCoordinator.runtimeData) { status, data -> status to data.musicStyle }
            .combine(PresetRuntimeCoordinator.selectedPresetSource) { pair, _ -> pair }
            .collect { (status, entity) ->
                val musicStyleOpen = status == DeviceControlConstant.MusicStyleStatus.OPEN.value &&
                    !entity.info.musicId.isNullOrBlank()
                updatePresetTitleBar(musicStyleOpen, entity)
            }
    }
    // MVI UiState 流：把心跳信息与音量数据转发给录音对话框。
    scope.launch {
        viewModel.uiStateFlow.collect { state ->
            when (state) {
                is PresetLibraryPanelUiState.HeartInfoState -> {
                    // Safe calls drop updates while no dialog is showing, and nothing is kept for
                    // a dialog opened later.
                    voiceRecordingDialog?.updateHeartInfo(state.heartInfo)
                }
                is PresetLibraryPanelUiState.StreamInVolumeState -> {
                    voiceRecordingDialog?.updateProtocolData(state.data)
                }
                is PresetLibraryPanelUiState.VuState -> {
                    voiceRecordingDialog?.updateProtocolData(state.data)
                }
                // Received but ignored by this collector.
                PresetLibraryPanelUiState.DevicePresetLoaded -> {
                }
            }
        }
    }
}
