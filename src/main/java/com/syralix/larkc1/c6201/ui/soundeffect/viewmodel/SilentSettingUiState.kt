/*
 * Groups two UI states for the silent-setting screen: one carrying a professional music-style
 * entity, the other heartbeat data.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

sealed class SilentSettingUiState {

    class ProfessionMusicStyleState(val proData: HLAudioProfessionalMusicStyleEntity) : IUiState

    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

}
