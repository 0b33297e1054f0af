/*
 * Holds a tone file's id, category and name, with generated JSON adapter support.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HlAgreeToneFileAppEntity(
        var id: String? = null,
        var category: String? = "",
        var name: String? = null,
)
