/*
 * Holds one preset for display, pairing an optional server asset row with, for device items, the
 * device's runtime entity. Only id, name and coverUrl are required.
 */
package com.syralix.larkc1.c6201.ui.home.preset.bean

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

data class PresetDisplayItem(
    val id: String,
    val name: String,
    val coverUrl: String,
    val description: String? = null,
    val dominantColor: String? = null,
    val raw: MusicStyleAssetsListRows? = null,
    val channelCodes: List<String> = emptyList(),
    val isDeviceItem: Boolean = false,
    val deviceRuntime: HLMusicStyleEntity? = null,
)
