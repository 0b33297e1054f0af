/*
 * Drives the professional screen from the view model's state stream. Each emitted state is routed
 * by type to a dialog, cutout forwarding, a track or effect-chain refresh, or a return to the main
 * screen on disconnect. A track update stores heartbeat and track data on the activity and may
 * first redirect to the track of a requested stream. It then either refreshes open popups in place
 * or dismisses them and reopens the effect page.
 */
package com.syralix.larkc1.c6201.ui.professional

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalFragmentIntent
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

/**
 * Collects the UI-state stream and routes each state object to the matching handler.
 */
internal suspend fun HLProfessionalActivity.collectUiState() {
    viewModel.uiStateFlow.collect { uiState ->
        when (uiState) {
            is HlProfessionalState.ShowAddEffectDialog ->
                showSelectEffectDialog()

            is HlProfessionalState.ObtainDisplayCutout -> {
                // Forwards the cutout insets to the child fragments; with no cutout, both paddings
                // are 0.
                viewModel.dispatchChild(
                    HlProfessionalFragmentIntent.DisplayCutoutChange(
                        immersiveMode = isInImmersiveMode(),
                        cutoutPaddingLeft = displayCutout?.safeInsetLeft ?: 0,
                        cutoutPaddingRight = displayCutout?.safeInsetRight ?: 0
                    )
                )
            }

            is HlProfessionalState.ShowReverbEffectChainWindow ->
                showReverbEffectChainWindow()

            is HlProfessionalState.UpdateTrackData -> {
                // The previous values are captured before they are overwritten, because the branch
                // below compares against them to tell a repeat heartbeat from a track switch.
                val previousHeartBeatData = heartBeatData
                val previousStreamType = currentStreamType
                heartBeatData = uiState.value
                audioTrackList = uiState.trackList
                refreshAudioTrackDisplayNames(uiState.trackList)
                currentStreamType = uiState.selectTrackData.type
                binding.imgAudioTrackTag.setImageResource(uiState.selectTrackData.trackPageIconId)
                binding.tvAudioTrackName.setText(uiState.selectTrackData.name)
                sideCompressInputEntity = uiState.sideCompressSelEntity

                val requestedEffect = requestedEffectId()
                val requestedStream = requestedStreamType(requestedEffect)
                // If a pending requested effect belongs to another stream, that stream's track is
                // selected and the rest of this update is skipped, so the effect chain is not
                // stored for the wrong track.
                if (
                    !requestedEffectApplied &&
                    requestedStream != null &&
                    uiState.selectTrackData.type != requestedStream
                ) {
                    val requestedTrack = uiState.trackList.firstOrNull { it.type == requestedStream }
                    // When no listed track has the requested stream, this state is handled
                    // normally instead.
                    if (requestedTrack != null) {
                        viewModel.dispatch(HlProfessionalIntent.UserSelectTrack(requestedTrack))
                        return@collect
                    }
                }

                currentEffectChainData = uiState.effectChain
                // The request counts as done when there is none or when selectRequestedEffect
                // returns true; otherwise it is tried again on the next track update.
                if (requestedEffect == null || selectRequestedEffect()) {
                    requestedEffectApplied = true
                }

                // On the same stream, without switchApplyTrack, the chain list is refreshed
                // without opening a page and showing popups are updated in place. The side-track
                // popup is the exception and is closed.
                if (
                    !uiState.switchApplyTrack &&
                    previousHeartBeatData != null &&
                    previousStreamType == currentStreamType
                ) {
                    updateEffectChainList(false, openPage = false)
                    if (reverbTrackPopup?.isShowing == true) {
                        reverbChainList?.let { reverbTrackPopup?.setItems(it) }
                    }
                    if (audioSideTrackPopup?.isShowing == true) {
                        audioSideTrackPopup?.dismiss()
                    }
                    if (audioTrackPopup?.isShowing == true) {
                        audioTrackList?.let { audioTrackPopup?.setItems(it) }
                    }
                    return@collect
                }

                // In every other case (first heartbeat, stream change or switchApplyTrack), all
                // popups are closed so none keeps the old track's items.
                if (reverbTrackPopup?.isShowing == true) {
                    reverbTrackPopup?.dismiss()
                }
                if (audioSideTrackPopup?.isShowing == true) {
                    audioSideTrackPopup?.dismiss()
                }
                if (audioTrackPopup?.isShowing == true) {
                    audioTrackPopup?.dismiss()
                }

                // A track switch, the first heartbeat's included, opens the selected effect's page.
                updateEffectChainList()
            }

            is HlProfessionalState.UpdateEffectChain -> {
                currentEffectChainData = uiState.value
                updateEffectChainList()
            }

            is HlProfessionalState.OnDisconnect -> {
                // Returns to the main screen with NEW_TASK and CLEAR_TOP, then finishes this
                // activity.
                ARouter.getInstance().build("/app/HLMainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation()
                finish()
            }

            else -> Unit
        }
    }
}
