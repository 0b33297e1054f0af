/*
 * Collects the view model's UI state flow and applies each state to the professional EQ fragment's
 * views: reset feedback, cutout padding for the bottom control, equalizer curves with total gain,
 * FFT spectrum, level meters and the monitored stream selection. States not matched by the when
 * are ignored. Collection suspends the caller until the flow completes or the coroutine is
 * cancelled.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionEqUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

internal suspend fun HLProfessionalEqFragment.collectUiState() {
    viewModel.uiStateFlow.collect { state ->
        when (state) {
            is ProfessionalResetUiState.ResetResult -> {
                // Context is null once the fragment is detached; the reset feedback is then
                // skipped.
                context?.let { context ->
                    DeviceOperationFeedback.showProfessionalResetResult(context, state.isSuccess)
                }
            }

            is ProfessionEqUiState.DisplayCutoutChange -> {
                // Computed once and used by both branches.
                val bottomControlEdgePadding = bottomControlEdgePadding()
                if (state.immersiveMode) {
                    // A side with a cutout gets the cutout width plus 5dp, e.g. cutout 80px at
                    // density 2 gives 80 + 10 = 90px; a side without one gets the edge padding.
                    // Top and bottom padding are kept.
                    binding.bottomControl.setPadding(
                        if (state.cutoutPaddingLeft > 0) state.cutoutPaddingLeft + SizeUtils.dp2px(5f) else bottomControlEdgePadding,
                        binding.bottomControl.paddingTop,
                        if (state.cutoutPaddingRight > 0) state.cutoutPaddingRight + SizeUtils.dp2px(5f) else bottomControlEdgePadding,
                        binding.bottomControl.paddingBottom
                    )
                    // The right view padding changes only when there is a right cutout.
                    if (state.cutoutPaddingRight > 0) {
                        setRightViewPadding(state.cutoutPaddingRight)
                    }
                } else {
                    // Outside immersive mode the cutout values are ignored and both sides use the
                    // edge padding.
                    binding.bottomControl.setPadding(
                        bottomControlEdgePadding,
                        binding.bottomControl.paddingTop,
                        bottomControlEdgePadding,
                        binding.bottomControl.paddingBottom
                    )
                }
            }

            is ProfessionEqUiState.MsEqualizerViewUpdate -> {
                // Both curve-update states call this before drawing the new curves.
                resetControlDefault()
                // Mid/side data fills two curves: middle params go to the middle channel, side
                // params to the side-surround channel.
                binding.equalizerView.updateEqualizerPoints(
                    CurveChannel.MIDDLE_CHANNEL.id,
                    state.middleParams
                )
                binding.equalizerView.updateEqualizerPoints(
                    CurveChannel.SIDE_SURROUND_CHANNEL.id,
                    state.sideParams
                )
                binding.controlTotalGain.setProgress(state.outGain)
                // The loading view is hidden only after curves and gain are applied.
                binding.loadingView.hide()
            }

            is ProfessionEqUiState.EqualizerViewUpdate -> {
                resetControlDefault()
                // A single curve is updated, chosen by the state's curve id.
                binding.equalizerView.updateEqualizerPoints(
                    state.curveId,
                    state.params
                )
                binding.controlTotalGain.setProgress(state.outGain)
                binding.loadingView.hide()
            }

            is ProfessionEqUiState.FFTData -> {
                binding.equalizerView.updateFFTData(
                    state.leftChannelFFT,
                    state.rightChannelFFT,
                    state.sampleRate
                )
            }

            is ProfessionEqUiState.VuChainVocal -> {
                // This state carries one input and one output level, shown on the left and right
                // output meters; the input meters are not touched.
                binding.audioLevelOutputLeft.setLevel(state.vuIn.toFloat())
                binding.audioLevelOutputRight.setLevel(state.vuOut.toFloat())
            }

            is ProfessionEqUiState.VuChainVocalComplex -> {
                // Here each of the four meters gets its own level.
                binding.audioLevelInputLeft.setLevel(state.inLeft.toFloat())
                binding.audioLevelInputRight.setLevel(state.inRight.toFloat())
                binding.audioLevelOutputLeft.setLevel(state.outLeft.toFloat())
                binding.audioLevelOutputRight.setLevel(state.outRight.toFloat())
            }

            is ProfessionEqUiState.UpdateStreamMonitorState -> {
                // The first option whose type matches wins; with no match the current option and
                // center text stay unchanged.
                val option =
                    controlEffectListenerList.find { it.type == state.type }
                if (option != null) {
                    currentEffectMonitorOption = option
                    // requireContext throws if detached, and the !! throws if the matched option
                    // has no text resource.
                    binding.controlChainState.setCustomCenterText(
                        requireContext().getString(
                            option.textResId!!
                        )
                    )
                }
                // Input meters are shown only for pre-bus and bus streams.
                binding.audioLevelInputLeft.visibility =
                    if (state.streamType == DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS
                        || state.streamType == DeviceControlConstant.AudioStreamType.TYPE_BUS
                    ) View.VISIBLE else View.GONE
                // The right input meter copies the left one's visibility so both always agree.
                binding.audioLevelInputRight.visibility =
                    binding.audioLevelInputLeft.visibility
            }
        }
    }
}
