/*
 * Holds fixed music-style request parameters: a channel code, page number 1 and page size 10,
 * exposed read-only through getters.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.manage

object MusicEffectRequestManager {
    private const val MUSIC_STYLE_CHANNEL_CODE = "p00036"
    private const val MUSIC_STYLE_PAGE_NUM = 1
    private const val MUSIC_STYLE_PAGE_SIZE = 10

    val musicStyleChannelCode: String get() = MUSIC_STYLE_CHANNEL_CODE
    val musicStylePageNum: Int get() = MUSIC_STYLE_PAGE_NUM
    val musicStylePageSize: Int get() = MUSIC_STYLE_PAGE_SIZE
}
