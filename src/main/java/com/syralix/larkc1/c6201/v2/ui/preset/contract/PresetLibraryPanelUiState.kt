package com.syralix.larkc1.c6201.v2.ui.preset.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/** The V2 preset library panel's states (written from the panel and its view model). */
sealed class PresetLibraryPanelUiState {
    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState

    class VuState(val data: HLSoundChainInputAndOutputVU) : IUiState

    object DevicePresetLoaded : IUiState

    /** musicId is set on success, failureReason on failure. */
    class SavePresetState(
        val success: Boolean,
        val musicId: String = "",
        val failureReason: PresetUploadResult.FailureReason? = null,
    ) : IUiState
}
