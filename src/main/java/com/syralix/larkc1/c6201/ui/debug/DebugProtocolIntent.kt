/*
 * Defines every user action the debug protocol screen can send. Query actions are singleton
 * objects with no data that ask for one sound setting to be read. Set actions are classes that
 * carry the entity or value to write back. Each query object has a matching Set class with the
 * same setting name, and the two share the entity type that DebugProtocolUiState returns. Because
 * the interface is sealed, a when over it can cover every case without an else branch.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.application.common.base.IUiIntent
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
 * Debug 协议页用户意图。
 */
sealed interface DebugProtocolIntent : IUiIntent {

    // ---- 查询 ----
    object GetAllChainSwitchIntent : DebugProtocolIntent
    /**
     * Query objects hold no state, so the same instance is sent every time that setting is
     * requested.
     */
    object GetAllChainLevelIntent : DebugProtocolIntent
    object GetLufsAgcIntent : DebugProtocolIntent
    object GetHpfIntent : DebugProtocolIntent
    object GetInputDelayIntent : DebugProtocolIntent
    object GetSmartCarvingIntent : DebugProtocolIntent
    object GetStreamInVolumeIntent : DebugProtocolIntent
    object GetStreamOutVolumeIntent : DebugProtocolIntent
    object Get35ConnDirectionIntent : DebugProtocolIntent
    object GetIndependentTxGainIntent : DebugProtocolIntent
    object GetMicGainSupIntent : DebugProtocolIntent

    // ---- 设置 ----
    class SetAllChainSwitchIntent(val value: HLSwitchAllChainV2Entity) : DebugProtocolIntent
    /**
     * These are plain classes, not data classes, so two intents carrying equal entities still
     * compare unequal and each send is a separate event.
     */
    class SetAllChainLevelIntent(val value: HLSoundPipeLineV2Entity) : DebugProtocolIntent
    class SetLufsAgcIntent(val value: HLSoundLufsAgcEntity) : DebugProtocolIntent
    class SetHpfIntent(val value: HLSoundHpfEntity) : DebugProtocolIntent
    class SetInputDelayIntent(val value: HLSoundInputDelayEntity) : DebugProtocolIntent
    class SetSmartCarvingIntent(val value: HLSoundSmartCarvingEntity) : DebugProtocolIntent
    class SetStreamInVolumeIntent(val value: HLAudioInVoiceEntity) : DebugProtocolIntent
    class SetStreamOutVolumeIntent(val value: HLAudioOutVoiceEntity) : DebugProtocolIntent
    /**
     * The direction is a bare Int. UiStateCollector treats only 1 as the checked position of
     * port35Switch.
     */
    class Set35ConnDirectionIntent(val direction: Int) : DebugProtocolIntent
    class SetIndependentTxGainIntent(val value: HLIndependentTxGainEntity) : DebugProtocolIntent
    class SetMicGainSupIntent(val value: HLAudioUACMicGainSupEntity) : DebugProtocolIntent

    // ---- 导览 ----
    class SetBeginnerGuideTtsIntent(val play: Boolean) : DebugProtocolIntent
}
