/*
 * Intents for equipment settings that cover mute, gain, LEDs, hot shoe, mix, noise and sound mode;
 * Get cases carry no data, while Set cases carry the values they apply.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface EquipmentIntent : IUiIntent {
    class GetAudioMute() : EquipmentIntent
    /**
     * Pairs a mute flag with a txId rather than muting all at once.
     */
    class SetAudioMute(val txId: Int, val isMute: Boolean) : EquipmentIntent
    class GetGainLevelDetail() : EquipmentIntent
    class GetMicLedOff() : EquipmentIntent
    class SetMicLedOff(val isOff: Boolean) : EquipmentIntent
    class SetHotShoeSwitch(val isOpen: Boolean) : EquipmentIntent
    class GetMixEnable() : EquipmentIntent
    class SetMixEnable(val isOpen: Boolean) : EquipmentIntent
    class SetMicLinkKnowLed(val isOpen: Boolean) : EquipmentIntent
    class GetMicLinkKnowLed() : EquipmentIntent
    /**
     * Carries all three gear values in one intent, so a handler receives the camera gain set
     * together.
     */
    class UpdateCameraGain(
        val gear1: Int,
        val gear2: Int,
        val gear3: Int,
    ) : EquipmentIntent
    class GetNoiseStatus: EquipmentIntent
    class GetGainLevel: EquipmentIntent
    class GetSoundMode: EquipmentIntent
    class GetMicModel: EquipmentIntent
    /**
     * Noise status and level travel together, so both are set from one intent.
     */
    class SetNoiseStatus(val noiseStatus: Int, val noiseLevel: Int): EquipmentIntent
    class SetGainLevel(val level: Int): EquipmentIntent
    class SetSoundMode(val soundMode: Int): EquipmentIntent
    class SetSvVol(val vol: Int): EquipmentIntent

}
