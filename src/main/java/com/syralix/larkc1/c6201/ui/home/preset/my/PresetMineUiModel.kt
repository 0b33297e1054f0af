/*
 * One preset row in the my-presets list, optionally keeping the server row it came from.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.SourceType

/**
 * name and isFavorite are var, so a row can be changed in place.
 */
data class PresetMineUiModel(
    val id: String,
    var name: String,
    val coverUrl: String,
    var isFavorite: Boolean,
    val type: SourceType = SourceType.PERSONAL,
    val rawData: MusicStyleAssetsListRows? = null
)
