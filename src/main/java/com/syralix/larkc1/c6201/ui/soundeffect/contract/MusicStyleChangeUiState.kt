/*
 * Groups the music-style screen's states, which are an input-volume reading or an error message,
 * each implementing IUiState.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.contract

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity

sealed class MusicStyleChangeUiState {
    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState
    class ErrorStatus(val error: String) : IUiState
}
