/*
 * Declares the closed set of updates for the harmonic distortion screen: a distortion entity, four
 * VU values split by channel, cutout padding, and monitor mode with stream type. The sealed parent
 * lets a when over these four subclasses be exhaustive.
 */
package com.syralix.larkc1.c6201.ui.professional.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorMode
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity

sealed class ProfessionHarmonicDistortionUiState : IUiState {
    class DistortionData(val data: HLSoundDistortionEntity) : ProfessionHarmonicDistortionUiState()  //获取数据回调
    class VuChainVocalComplex(val inLeft: Int, val inRight: Int, val outLeft: Int, val outRight: Int) :
        ProfessionHarmonicDistortionUiState()            //全部的属性涉及到改变的时候就需要传数据

    /**
     * Carries the immersive flag together with the left and right cutout paddings as Ints, so all
     * three are set in one update.
     */
    class DisplayCutoutChange(
        val immersiveMode: Boolean,
        val cutoutPaddingLeft: Int,
        val cutoutPaddingRight: Int
    ) : ProfessionHarmonicDistortionUiState()

    /**
     * 更新监听流状态
     * @param type EffectMonitorMode
     * @param streamType AudioStreamType
     */
    class UpdateStreamMonitorState(val type: EffectMonitorMode, val streamType: AudioStreamType) : ProfessionHarmonicDistortionUiState()
}
