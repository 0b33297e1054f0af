/*
 * Holds the list of tone file entries, empty by default, and Moshi generates its JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlToneFileStateResponse(
    var toneFileInfos:List<HlAgreeToneFileAppEntity> = emptyList(),
)
