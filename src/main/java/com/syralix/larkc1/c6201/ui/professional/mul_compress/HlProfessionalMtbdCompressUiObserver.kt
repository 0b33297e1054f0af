/*
 * Collects the compress page's UI state flow and applies each state to the fragment's views:
 * cutout padding, compressor parameters, reset feedback, waveform and FFT data, VU levels and the
 * monitor option. collectUiState suspends for as long as the flow emits, and each branch reads
 * fragment.binding.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionMtbdCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState

internal class HlProfessionalMtbdCompressUiObserver(
    private val fragment: HlProfessionalMtbdCompressFragment
) {
    suspend fun collectUiState() {
        fragment.viewModel.uiStateFlow.collect { state ->
            when (state) {
                is ProfessionMtbdCompressUiState.DisplayCutoutChange -> {
                    // In immersive mode, each side gets its cutout inset plus 5dp, or 32dp when it
                    // has no inset. For example, a left inset of 80px at density 2 gives 80 + 10 =
                    // 90px.
                    if (state.immersiveMode) {
                        fragment.binding.bottomControl.setPadding(
                            if (state.cutoutPaddingLeft > 0) state.cutoutPaddingLeft + SizeUtils.dp2px(
                                5f
                            ) else SizeUtils.dp2px(32f),
                            fragment.binding.bottomControl.paddingTop,
                            if (state.cutoutPaddingRight > 0) state.cutoutPaddingRight + SizeUtils.dp2px(
                                5f
                            ) else SizeUtils.dp2px(32f),
                            fragment.binding.bottomControl.paddingBottom
                        )
                        // Only a right cutout moves the right-side views. Top and bottom padding
                        // keep their current values in both branches.
                        if (state.cutoutPaddingRight > 0) {
                            fragment.setRightViewPadding(state.cutoutPaddingRight)
                        }
                    } else {
                        // Outside immersive mode, only the left padding returns to 32dp. The right
                        // padding keeps whatever an earlier immersive state set.
                        fragment.binding.bottomControl.setPadding(
                            SizeUtils.dp2px(32f),
                            fragment.binding.bottomControl.paddingTop,
                            fragment.binding.bottomControl.paddingRight,
                            fragment.binding.bottomControl.paddingBottom
                        )
                    }
                }

                is ProfessionMtbdCompressUiState.MtbdCompressUpdate -> {
                    // The parameters reach the graph and the total gain first. The loading view
                    // hides and resetControlDefault runs only after that.
                    fragment.binding.compressView.setCompressorParams(state.data)
                    fragment.binding.controlTotalGain.setProgress(state.data.outputGainTotal)
                    fragment.binding.loadingView.hide()
                    fragment.resetControlDefault()
                }

                is ProfessionalResetUiState.ResetResult -> {
                    // context is null once the fragment is detached, and in that case the reset
                    // result is dropped with no feedback shown.
                    fragment.context?.let {
                        DeviceOperationFeedback.showProfessionalResetResult(
                            it,
                            state.isSuccess
                        )
                    }
                }

                is ProfessionMtbdCompressUiState.TimeData -> fragment.binding.compressView.updateAudioData(
                    state.value
                )

                is ProfessionMtbdCompressUiState.FFTData -> fragment.binding.compressView.updateFFTData(
                    state.leftChannelFFT,
                    state.rightChannelFFT,
                    state.sampleRate
                )

                is ProfessionMtbdCompressUiState.VuChainVocal -> {
                    // vuIn feeds the meter named output left, and vuOut feeds the one named output
                    // right.
                    fragment.binding.audioLevelOutputLeft.setLevel(state.vuIn.toFloat())
                    fragment.binding.audioLevelOutputRight.setLevel(state.vuOut.toFloat())
                }
                is ProfessionMtbdCompressUiState.UpdateStreamMonitorState -> {
                    // A type with no match leaves the current option unchanged. A match becomes
                    // the current option and sets its label; a null textResId, or a detached
                    // fragment, throws.
                    fragment.controlEffectListenerList.find { it.type == state.type }?.let {
                        fragment.currentEffectMonitorOption = it
                        fragment.binding.controlChainState.setCustomCenterText(
                            fragment.requireContext().getString(it.textResId!!)
                        )
                    }
                }
            }
        }
    }
}
