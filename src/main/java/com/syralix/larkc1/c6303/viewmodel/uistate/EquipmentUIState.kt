/*
 * Defines equipment UI states: one full snapshot plus smaller updates for gain, noise, mic status,
 * ear volume, sound mode, gain detail and switch failure.
 */
package com.syralix.larkc1.c6303.viewmodel.uistate

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6303.ui.canto.entity.MicStatusData
import com.syralix.protocol.core.sound.data.HLAudioGetGainLevelResponseEntity

sealed class EquipmentUIState {

    /**
     * Carries every equipment value at once, while the classes below each carry one part, so a
     * consumer can apply either a full refresh or a single change.
     */
    class GetUIState(
        val noiseLevel: Int,
        val noiseState: Int,
        val level: Int,
        val list: List<MicStatusData>,
        val soundMode: Int,
        val isMaster: Boolean,
        val hotShoeSwitch: Boolean,
        val txColorDiff: Boolean,
        val mixEnable: Boolean,
        val micLedOff: Boolean,
        val earMode: Int,
    ) : IUiState

    class GetGainLevelState(val level: Int) : IUiState
    class GetNoiseState(val noiseLevel: Int, val noiseState: Int) : IUiState

    class GetMicStatusState(val list: List<MicStatusData>) : IUiState

    class GetEarVol(val vol: Int) : IUiState
    class GetSoundModeState(val soundMode: Int): IUiState
    class GetGainLevelDetailState(val data: HLAudioGetGainLevelResponseEntity): IUiState
    /**
     * As an object with no fields, it is one shared instance and carries no detail about which
     * switch failed.
     */
    object SetSwitchFail: IUiState
}
