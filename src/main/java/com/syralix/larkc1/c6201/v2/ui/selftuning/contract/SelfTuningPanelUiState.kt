/*
 * Carries the self-tuning panel's UI states, each wrapping either a protocol sound entity (mic
 * music data, heart info, VU levels, stream volumes) or a success flag for a request. All
 * properties are read-only vals, so a new state is emitted for each change.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.contract

import com.syralix.application.common.base.IUiState
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * Each nested class implements IUiState rather than extending this sealed class, so a when over
 * SelfTuningPanelUiState cannot list them and the class works only as a namespace.
 */
sealed class SelfTuningPanelUiState {
    class GetMicSimpleModeData(val data: HLAudioSimpleMusicEntity) : IUiState

    class GetMicSimpleModeAndProfessionalModeData(val value: HLAudioNoviceAndProfessionalMusicStyleEntity) : IUiState

    class HeartInfoState(
        val heartInfo: HLSoundHeartEntity,
    ) : IUiState

    class VuState(val data: HLSoundChainInputAndOutputVU) : IUiState

    class StreamInVolumeState(val data: HLAudioInVoiceEntity) : IUiState

    class StreamOutVolumeState(val data: HLAudioOutVoiceEntity) : IUiState

    class SetAudioNoviceResponseState(val isSuccess: Boolean) : IUiState

    class OpenAndCloseMusicStyleStatus(val musicStatus: Int) : IUiState

    class SetMusicStyleResponseState(val isSuccess: Boolean) : IUiState

    /**
     * Only success is required; presetId and failureReason fall back to their defaults when the
     * caller omits them.
     */
    class SavePresetState(
        val success: Boolean,
        val presetId: String = "",
        val failureReason: PresetUploadResult.FailureReason? = null,
    ) : IUiState

    /**
     * Action says whether the success flag reports a COPY or a RESET of tone settings.
     */
    class ToneActionResult(
        val action: Action,
        val success: Boolean,
    ) : IUiState {
        enum class Action {
            COPY,
            RESET,
        }
    }

    /**
     * A selectedTrack of null means no track is chosen; runtimeReady and trackAvailable are
     * independent flags.
     */
    class ToneAdjustmentState(
        val pages: List<ToneAdjustmentPage>,
        val selectedTrack: SelfTuningPanelIntent.ToneTrack?,
        val runtimeReady: Boolean,
        val trackAvailable: Boolean,
    ) : IUiState
}
