/*
 * States the instrument tuning screen can receive. They carry fetched simple or
 * novice/professional music data, a music style status code, heart info, or a success flag after a
 * set request.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.contract

import com.syralix.application.common.base.IUiState
import com.syralix.protocol.core.sound.data.HLAudioNoviceAndProfessionalMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * The nested classes implement IUiState but do not extend this sealed class, so a when over this
 * type does not cover them.
 */
sealed class InstrumentAdjustUiState {

    class GetInstrumentSimpleModeData(val data: HLAudioSimpleMusicEntity) : IUiState

    class OpenAndCloseMusicStyleStatus(val musicStatus: Int) : IUiState

    class SetAudioNoviceResponseState(val isSuccess: Boolean) : IUiState

    class HeartInfoState(val heartInfo: HLSoundHeartEntity) : IUiState

    class SetMusicStyleResponseState(val isSuccess: Boolean) : IUiState

    class GetInstrumentSimpleModeAndProfessionalModeData(val value: HLAudioNoviceAndProfessionalMusicStyleEntity) : IUiState

}
