/*
 * Drives the live control screen from two sources. A launched coroutine restyles the page gradient
 * and preset title bar from the music style status, runtime data and selected preset source. The
 * view model's UI state flow refreshes heart info, keys, the battery list and the volume and VU
 * displays. The second collect suspends the caller, so the first is launched before it.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal suspend fun LiveControlActivity.observeUiState(scope: CoroutineScope) {
    scope.launch {
        // The outer combine drops the selected preset source value. It exists only so that a
        // source change re-emits the current status and music style pair.
        combine(
            combine(
                PresetRuntimeCoordinator.musicStyleOpenStatus,
                PresetRuntimeCoordinator.runtimeData,
            ) { openStatus, runtimeData ->
                openStatus to runtimeData.musicStyle
            },
            PresetRuntimeCoordinator.selectedPresetSource,
        ) { payload, _ -> payload }
            .collect { (openStatus, presetInfo) ->
                val presetId = presetInfo.info.musicId
                // Evaluated before the assignments below record this preset, so anything it reads
                // from those fields still holds the previous preset.
                val shouldAnimateGradientTransition =
                    shouldAnimateGradientTransitionOnPresetSwitch(
                        currentPresetId = presetId,
                        topColorValue = presetInfo.info.previewDominantColor,
                    )
                updatePageGradient(
                    topColorValue = presetInfo.info.previewDominantColor,
                    animate = shouldAnimateGradientTransition,
                )
                lastGradientPresetId = presetId
                hasHandledInitialRuntimeGradient = true
                // Shown as applied only when the status equals OPEN and the preset id is
                // non-blank; OPEN with a blank id stays unapplied.
                updatePresetTitleBar(
                    isApplied = openStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value &&
                        !presetId.isNullOrBlank(),
                    runtime = presetInfo,
                )
            }
    }

    // Suspends for as long as the UI state flow keeps emitting.
    viewModel.uiStateFlow.collect { state ->
        when (state) {
            is RemoteControlUiState.HeartInfoState -> updateHeartInfoUI(state.heartInfo)

            is RemoteControlUiState.KeyInfo -> {
                LogUtil.d(TAG) {
                    "RemoteControlUiState KeyInfo:  ${state.remoteKeyList.map { it.name }}"
                }
                updateKeyInfo(state.remoteKeyList)
            }

            is RemoteControlUiState.BatteryRefreshState -> {
                deviceBatteryAdapter.updateDataList(state.devices)
            }

            is RemoteControlUiState.StreamInVolumeState -> {
                binding.llVolumeItem.updateTrackVolumeItemByDataType(state.data)
            }

            is RemoteControlUiState.StreamOutVolumeState -> {
                // When suppressed, neither the slider nor the TWS volume intent is updated, but
                // the track volume item below still is.
                if (!state.suppressWirelessSlider) {
                    binding.sliderWirelessMonitor.setProgress(state.data.owsVol, false)
                    // Sends the received ows volume back to the view model as a TwsVol intent.
                    viewModel.dispatch(LiveControlIntent.TwsVol(state.data.owsVol))
                }

                binding.llVolumeItem.updateTrackVolumeItemByDataType(state.data)
            }

            is RemoteControlUiState.SetChainVuResponseState -> {
                // Ignores the response's contents and requests all VU data again.
                binding.llVolumeItem.getVolumeAllVuData()
            }

            is RemoteControlUiState.GetChainInputAndOutputVuState -> {
                binding.llVolumeItem.updateTrackVolumeItemByDataType(state.data)
            }
        }
    }
}
