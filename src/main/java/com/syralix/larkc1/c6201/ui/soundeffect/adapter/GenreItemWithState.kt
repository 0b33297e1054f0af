/*
 * Wraps a genre entity with a mutable checked flag, exposing its info fields as strings with null
 * names, ids and URLs turned empty.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

data class GenreItemWithState(val item: HLMusicStyleEntity, var checked: Boolean = false) {

    /**
     * Because checked is a constructor property, toggling it changes this data class's equals and
     * hashCode.
     */
    val pictureUrl: String
        get() = item.info.pictureUrl.orEmpty()

    val musicName: String
        get() = item.info.musicName.orEmpty()

    val musicType: String
        get() = item.info.musicType

    val musicId: String
        get() = item.info.musicId.orEmpty()


}
