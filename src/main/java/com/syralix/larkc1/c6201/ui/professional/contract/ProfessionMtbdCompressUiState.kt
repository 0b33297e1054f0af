/*
 * Declares the closed set of updates for the Mtbd compressor screen: two-value VU levels,
 * compressor parameters, cutout padding, a drawing array, per-channel FFT arrays with their sample
 * rate, and monitor mode with stream type. Each variant is a plain class, so instances compare by
 * reference.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.sound.ui_component.equalizer.mtbd.MtbdCompressorParams

sealed class ProfessionMtbdCompressUiState : IUiState {


    class VuChainVocal(val vuIn: Int, val vuOut: Int) :
        ProfessionMtbdCompressUiState()  //声道的数值，如果不需要的可以置为0

    class MtbdCompressUpdate(val data: MtbdCompressorParams) :
        ProfessionMtbdCompressUiState()           //更新

    class DisplayCutoutChange(
        val immersiveMode: Boolean,         //刘海屏宽度变化
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : ProfessionMtbdCompressUiState()

    /**
     * The array is held by reference, so any later change the sender makes to it shows through
     * this state.
     */
    class TimeData(val value: FloatArray) :
        ProfessionMtbdCompressUiState()  //绘图数据
    class FFTData(
        val leftChannelFFT: FloatArray,                 //左侧fft数据
        val rightChannelFFT: FloatArray,                //右侧fft数据
        val sampleRate: Int                             //pcm采样率
    ) : ProfessionMtbdCompressUiState()                           //声量fft

    class UpdateStreamMonitorState(val type: EffectMonitorMode,val streamType: AudioStreamType) : ProfessionMtbdCompressUiState()

}
