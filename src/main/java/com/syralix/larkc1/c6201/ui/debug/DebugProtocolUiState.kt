/*
 * Holds the results the debug protocol screen can display: one state class per sound setting, each
 * wrapping the same entity type as its Set intent, plus a log line. The nested classes implement
 * IUiState instead of extending DebugProtocolUiState. The outer sealed class therefore only groups
 * them by name, and a when over IUiState cannot rely on sealing to be complete.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLSoundHpfEntity
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity

/**
 * Debug 协议页 UI 状态。
 */
sealed class DebugProtocolUiState {

    /** 日志输出 */
    class LogState(val message: String) : IUiState

    /**
     * Both all-chain states use the V2 entities that the all-chain switch and level intents carry.
     */
    class SwitchAllChainState(val value: HLSwitchAllChainV2Entity) : IUiState
    class PipelineLevelState(val value: HLSoundPipeLineV2Entity) : IUiState

    class LufsAgcState(val value: HLSoundLufsAgcEntity) : IUiState
    class HpfState(val value: HLSoundHpfEntity) : IUiState
    class InputDelayState(val value: HLSoundInputDelayEntity) : IUiState
    class SmartCarvingState(val value: HLSoundSmartCarvingEntity) : IUiState
    class StreamInVolumeState(val value: HLAudioInVoiceEntity) : IUiState
    class StreamOutVolumeState(val value: HLAudioOutVoiceEntity) : IUiState
    /**
     * This is the only result holding a plain Int rather than an entity.
     */
    class Port35DirectionState(val direction: Int) : IUiState
    class IndependentTxGainState(val value: HLIndependentTxGainEntity) : IUiState
    class MicGainSupState(val value: HLAudioUACMicGainSupEntity) : IUiState
}
