/*
 * Declares the closed set of updates for the equalizer screen: curve parameters with an output
 * gain, separate middle and side parameter lists for ms mode, VU levels in two forms, cutout
 * padding, per-channel FFT arrays with their sample rate, and monitor mode with stream type. Being
 * sealed, the hierarchy lets a when over its subclasses be exhaustive.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.sound.ui_component.equalizer.eq.EqualizerParams

sealed class ProfessionEqUiState : IUiState {

    class EqualizerViewUpdate(
        val curveId: String,                                //参数，数组id
        val params: List<EqualizerParams>,                  //参数，中间可以拿到eq数据
        val outGain: Float                                  //参数，增益值
    ) : ProfessionEqUiState()                    //参数更新

    /**
     * Has no curveId, unlike EqualizerViewUpdate, and keeps middle and side as two separate lists.
     */
    class MsEqualizerViewUpdate(
        val middleParams: List<EqualizerParams>,           //中间参数
        val sideParams: List<EqualizerParams>,             //两边的的参数
        val outGain: Float                                //增益值
    ) : ProfessionEqUiState()                 // ms模式下，参数更新

    class VuChainVocal(val vuIn: Int, val vuOut: Int) :
        ProfessionEqUiState()  //声道的数值，如果不需要的可以置为0

    class VuChainVocalComplex(val inLeft: Int, val inRight: Int, val outLeft: Int, val outRight: Int) :
        ProfessionEqUiState()                       //全部的属性涉及到改变的时候就需要传数据
    class DisplayCutoutChange(
        val immersiveMode: Boolean,         //刘海屏宽度变化
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : ProfessionEqUiState()

    /**
     * Keeps the FloatArray references as given, and as a plain class compares by reference, so
     * array contents are never compared between two FFTData values.
     */
    class FFTData(
        val leftChannelFFT: FloatArray,                 //左侧fft数据
        val rightChannelFFT: FloatArray,                //右侧fft数据
        val sampleRate: Int                             //pcm采样率
    ) : ProfessionEqUiState()                           //声量fft

    class UpdateStreamMonitorState(val type: EffectMonitorMode,val streamType: AudioStreamType) : ProfessionEqUiState()

}
