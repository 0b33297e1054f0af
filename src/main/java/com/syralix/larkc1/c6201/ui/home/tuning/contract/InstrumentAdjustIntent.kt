/*
 * Actions the instrument tuning screen sends to its view model: apply a given simple-mode music
 * entity, or request the current one.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity

sealed class InstrumentAdjustIntent : IUiIntent {
    data class SetInstrumentSimpleModeIntent(
        val data: HLAudioSimpleMusicEntity,
    ) : InstrumentAdjustIntent()

    data object GetInstrumentSimpleModeIntent : InstrumentAdjustIntent()
}
