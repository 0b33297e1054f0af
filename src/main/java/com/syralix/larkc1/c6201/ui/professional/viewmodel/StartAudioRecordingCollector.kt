/*
 * Turns each audio frame from the recorder flow into an FFT spectrum and posts the left and right
 * spectra, with the sample rate, as UI state for the EQ screen.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionEqUiState
import com.syralix.larkc1.c6201.util.AudioRecorderTune
import com.syralix.larkc1.c6201.util.FFTProcessor
import kotlinx.coroutines.flow.FlowCollector

internal class StartAudioRecordingCollector<T>(
    private val viewModel: HLProfessionalEqViewModel
) : FlowCollector<AudioRecorderTune.AudioData> {

    override suspend fun emit(audioData: AudioRecorderTune.AudioData) {
        // Frames are dropped until the device's EQ data has loaded (isInit) and while
        // currentTrackMuted is set, so no spectrum reaches the view in either case.
        if (!viewModel.isInit || viewModel.currentTrackMuted) return
        // 处理音频数据
        viewModel.fftProcessor.processAudioStream(audioData).let { fftResult: FFTProcessor.FFTResult ->
            viewModel.sendUiState {
                ProfessionEqUiState.FFTData(
                    leftChannelFFT = fftResult.leftChannelSpectrum,
                    rightChannelFFT = fftResult.rightChannelSpectrum,
                    sampleRate = fftResult.sampleRate
                )
            }
        }

    }
}
