/*
 * Actions the mic tuning screen sends to its view model: an initial setup step, a request for the
 * current simple-mode entity, or applying a given one.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.contract

import com.syralix.application.common.base.IUiIntent
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity

sealed class MicAdjustIntent : IUiIntent {
    data class SetMicSimpleModeIntent(
        val data: HLAudioSimpleMusicEntity,
    ) : MicAdjustIntent()

    data object InitIntent : MicAdjustIntent()

    data object GetMicSimpleModeIntent : MicAdjustIntent()
}
