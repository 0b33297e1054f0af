/*
 * States the mic tuning screen can receive, mirroring the instrument ones: fetched simple or
 * novice/professional data, a style status code, heart info, or set-request success flags.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.contract

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * Each nested class implements IUiState directly and is not a subtype of this sealed class, which
 * only groups them by name.
 */
sealed class MicAdjustUiState {

    class GetMicSimpleModeData(val data: HLAudioSimpleMusicEntity) : IUiState

    class OpenAndCloseMusicStyleStatus(val musicStatus: Int) : IUiState

    class SetAudioNoviceResponseState(val isSuccess: Boolean) : IUiState

    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

    class SetMusicStyleResponseState(val isSuccess: Boolean) : IUiState

    class GetMicSimpleModeAndProfessionalModeData(val value: HLAudioNoviceAndProfessionalMusicStyleEntity) : IUiState

}
