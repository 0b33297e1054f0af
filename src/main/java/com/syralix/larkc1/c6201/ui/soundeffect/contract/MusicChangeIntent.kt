/*
 * Defines the closed set of UI intents a sound-effect screen can dispatch. Each subtype carries
 * the arguments for one action: registering a listener, applying an effect, starting or stopping a
 * heartbeat, requesting a page of the effect list, or querying effect state.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.contract

import android.content.Context
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows

sealed interface MusicChangeIntent: IUiIntent {
    /**
     * connectType falls back to 0 when omitted, and momaDevice is untyped and may be null.
     */
    class AddListener(val context: Context, val momaDevice: Any?, val connectType: Int = 0) : MusicChangeIntent
    class  SetSoundEffectIntent(val listRows: MusicStyleAssetsListRows, val toneId: Int): MusicChangeIntent
    object StartHeartIntent : MusicChangeIntent
    object StopHeartIntent : MusicChangeIntent
    class GetEffectListIntent constructor(
        val pos: Int,
        val pageNum: Int,
        val musicEffectCategoryId: String?,
        val musicEffectName: String?
    ) : MusicChangeIntent
    class GetSoundEffectStateIntent: MusicChangeIntent
}
