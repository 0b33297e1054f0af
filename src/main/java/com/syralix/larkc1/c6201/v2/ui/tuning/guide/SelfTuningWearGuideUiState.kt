/*
 * Carries the three kinds of device data the view model pushes to the screen: heartbeat status,
 * input and output VU levels, and stream output volume state.
 */
package com.syralix.larkc1.c6201.v2.ui.tuning.guide

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class SelfTuningWearGuideUiState : IUiState {
    class HeartInfoState(val data: HLSoundHeartEntity) : SelfTuningWearGuideUiState()
    class VuState(val data: HLSoundChainInputAndOutputVU) : SelfTuningWearGuideUiState()
    class StreamOutVolumeState(val data: HLAudioOutVoiceEntity) : SelfTuningWearGuideUiState()
}
