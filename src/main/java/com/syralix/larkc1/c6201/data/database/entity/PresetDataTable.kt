/*
 * Holds optional HLMusicCoreInfo preset data for one music id and user id.
 */
package com.syralix.larkc1.c6201.data.database.entity

import com.syralix.protocol.core.sound.data.HLMusicCoreInfo

data class PresetDataTable(
    val musicId: String,
    val userId: String,
    val data: HLMusicCoreInfo?
)
