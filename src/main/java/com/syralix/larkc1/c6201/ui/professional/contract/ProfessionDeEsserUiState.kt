/*
 * Declares the closed set of updates for the de-esser screen: VU levels in a two-value and a
 * four-value form, a de-esser entity, a source level with an inhibit value, stream type changes,
 * cutout padding, and monitor mode with stream type. Each variant is a plain class, so equality is
 * by reference and repeated identical values still count as distinct updates.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity

sealed class ProfessionDeEsserUiState : IUiState {
    class VuChainVocal(val vuIn: Int, val vuOut: Int) : ProfessionDeEsserUiState()  //声道的数值，如果不需要的可以置为0
    /**
     * Splits in and out into left and right values, unlike the two-value VuChainVocal above.
     */
    class VuChainVocalComplex(val inLeft: Int, val inRight: Int, val outLeft: Int, val outRight: Int) : ProfessionDeEsserUiState()//全部的属性涉及到改变的时候就需要传数据
    class DeEsserUpdate(val data: HLSoundDeEsserEntity) : ProfessionDeEsserUiState()           //更新
    class InputSignalLevel(val sourceDb: Float, val inhibit: Float) : ProfessionDeEsserUiState()   //输入输出信号大小
    class ChangeAudioStreamType(val type: AudioStreamType) : ProfessionDeEsserUiState()  //更新音频流
    class DisplayCutoutChange(
        val immersiveMode: Boolean,
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : ProfessionDeEsserUiState()
    class UpdateStreamMonitorState(val type: EffectMonitorMode,val streamType: AudioStreamType) : ProfessionDeEsserUiState()



}
