/*
 * Defines the UI intents for this screen; the only one carries a MusicStyleAssetsListRows item.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows

sealed interface MyMusicStyleFileIntent : IUiIntent {

    class AddToCommonMusicStyle(val musicStyle: MusicStyleAssetsListRows): MyMusicStyleFileIntent

}
