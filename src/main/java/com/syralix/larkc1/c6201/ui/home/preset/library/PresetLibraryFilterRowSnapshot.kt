package com.syralix.larkc1.c6201.ui.home.preset.library

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows

/**
 * One filter row of a sing-key tab: the row's own node (its channelId is the row key), the options
 * it offers, the chosen option id (null = the row's "all" entry) and the id that stands for "all".
 */
data class PresetLibraryFilterRowSnapshot(
    val levelTwoChannel: MusicStyleChannelRows,
    val options: List<MusicStyleChannelRows>,
    val selectedChannelId: String?,
    val allChannelId: String
) {
    val levelTwoChannelId: String get() = levelTwoChannel.channelId.orEmpty()

    /**
     * The chosen option's name; with the "all" entry chosen, nothing.
     */
    fun resolveDisplayName(): String {
        return options.firstOrNull { it.channelId == selectedChannelId }?.channelName.orEmpty()
    }
}
