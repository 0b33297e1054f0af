/*
 * Wraps the device replies the guide screen shows: stream input volume, the success flag for
 * setting the chain VU, the chain input and output VU readout, and heartbeat packets. Each state
 * is its own IUiState class holding the received entity.
 */
package com.syralix.larkc1.c6201.ui.guide.contract

import androidx.annotation.Keep
import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class GuideRecommendPresetUiState private constructor() {


    /**
     * 获取流输入音量响应状态
     */
    @Keep
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState


    /**
     * 设置链路VU响应状态
     */
    @Keep
    class SetChainVuResponseState(val isSuccess: Boolean) : IUiState

    /**
     * 获取链路输入输出VU响应状态
     */
    @Keep
    class GetChainInputAndOutputVuState(val data: HLSoundChainInputAndOutputVU) : IUiState

    /**
     * 接收心跳包
     */
    @Keep
    class HeartInfo(val heartInfo: HLSoundHeartEntity) : IUiState
}
