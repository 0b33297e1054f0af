/*
 * Keeps the home screen in step with two sources. A child coroutine in the given scope combines
 * the preset open status, runtime music style and selected preset source, and on each emission
 * recolors the page gradient and shows or hides the preset title bar. The view model's UI state
 * flow is then collected in the calling coroutine and dispatched by state type to the volume view,
 * the voice recording dialog, toasts, navigation and the guide.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.home.contract.HLDeviceVolTrack6201UiState
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal suspend fun HLDeviceVolTrack6201Activity.observeUiState(scope: CoroutineScope) {
    // Launched separately because the uiStateFlow collect below suspends this function for as long
    // as that flow is collected.
    scope.launch {
        PresetRuntimeCoordinator.musicStyleOpenStatus
            .combine(PresetRuntimeCoordinator.runtimeData) { openStatus, runtime ->
                openStatus to runtime.musicStyle
            }
            // The selected preset source only triggers a re-emission of the latest pair.
            .combine(PresetRuntimeCoordinator.selectedPresetSource) { statusAndStyle, _ -> statusAndStyle }
            .collect { (openStatus, musicStyle) ->
                val musicId = musicStyle.info.musicId
                // Arguments are evaluated before the two assignments below, so
                // lastGradientPresetId and hasHandledInitialRuntimeGradient still hold the
                // previous emission's values at this call.
                updatePageGradient(
                    presetColor = musicStyle.info.previewDominantColor,
                    animateTransition = shouldAnimateGradientTransitionOnPresetSwitch(
                        musicId,
                        musicStyle.info.previewDominantColor,
                    ),
                )
                lastGradientPresetId = musicId
                hasHandledInitialRuntimeGradient = true
                // Shown only for the OPEN status with a non-blank musicId; an open style with a
                // null or blank id hides the bar.
                updatePresetTitleBar(
                    shouldShow = openStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value &&
                        !musicStyle.info.musicId.isNullOrBlank(),
                    musicStyle = musicStyle,
                )
            }
    }
    // Returns only when this flow completes or the caller is cancelled.
    viewModel.uiStateFlow.collect { state: IUiState ->
        when (state) {
            is HLDeviceVolTrack6201UiState.HeartInfo -> {
                val oldInfo = heartInfo
                // True on the first heartbeat and whenever either mic's online flag flips, so
                // unchanged mic states skip the input refresh and status request.
                val shouldRefreshInputVolume = oldInfo == null ||
                    oldInfo.mic1Online != state.heartInfo.mic1Online ||
                    oldInfo.mic2Online != state.heartInfo.mic2Online
                heartInfo = state.heartInfo
                voiceRecordingDialog?.updateHeartInfo(state.heartInfo)
                applyVolumeListHeartInfo(state.heartInfo)
                if (shouldRefreshInputVolume) {
                    binding.viewVolume.refreshInputStatusForHeartInfo(state.heartInfo)
                    binding.viewVolume.requestInputVolumeStatus()
                }
                applyEasyAdjustConfig(state.heartInfo)
            }

            is HLDeviceVolTrack6201UiState.GuideState -> {
                GuideHelp.startGuide(this@observeUiState)
            }

            is HLDeviceVolTrack6201UiState.OTHER -> {
                voiceRecordingDialog?.updateProtocolData(state.data)
            }

            is HLDeviceVolTrack6201UiState.StreamInVolumeState -> {
                voiceRecordingDialog?.updateProtocolData(state.data)
                binding.viewVolume.updateTrackVolumeItemByDataType(state.data)
            }

            is HLDeviceVolTrack6201UiState.StreamOutVolumeState -> {
                binding.viewVolume.updateTrackVolumeItemByDataType(state.data)
                // A null warning resource id means no toast.
                state.volumeWarningResId?.let { AcToastUtils.showShortToast(it) }
            }

            is HLDeviceVolTrack6201UiState.GetChainInputAndOutputVuState -> {
                binding.viewVolume.updateTrackVolumeItemByDataType(state.data)
                voiceRecordingDialog?.updateProtocolData(state.data)
            }

            is HLDeviceVolTrack6201UiState.SavePresetState -> {
                if (state.success) {
                    navigateToMyPresetAndSelect(state.presetId)
                } else {
                    // NotLoggedIn yields null and so no toast, the preset limit gets its own
                    // message, and every other reason uses the generic failure text.
                    val messageRes = when (state.failureReason) {
                        PresetUploadResult.FailureReason.NotLoggedIn -> null
                        PresetUploadResult.FailureReason.PresetLimitReached -> R.string.preset_save_limit_reached
                        else -> R.string.save_music_style_fail
                    }
                    messageRes?.let { AcToastUtils.showShortToast(it) }
                }
            }

            is HLDeviceVolTrack6201UiState.UpgradePromptEventState -> {
                handleUpgradePromptEvent(state.event)
            }

            else -> {
            }
        }
    }
}
