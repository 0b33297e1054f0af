/*
 * Wraps one song-effect asset row with mutable selected and playing flags that adapters toggle in
 * place.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows

/**
 *  歌效素材item
 */
data class MusicEffectAssetsItemWithState(
    val item: MusicStyleAssetsListRows,
    var isSelected: Boolean = false,
    var isPlaying: Boolean = false
) {

    /**
     * Both flags belong to the constructor, so they take part in equality.
     */
    val assetName: String
        get() = item.assetName


}
