/*
 * Holds optional HLMusicCoreInfoV2 preset data for one music id and user id.
 */
package com.syralix.larkc1.c6201.data.database.entity

import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2

data class PresetDataV2Table(
    val musicId: String,
    val userId: String,
    val data: HLMusicCoreInfoV2?
)
