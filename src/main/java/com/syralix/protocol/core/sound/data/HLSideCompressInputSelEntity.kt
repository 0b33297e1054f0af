/*
 * Three Int channel selections, each zero by default, with a Moshi-generated JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSideCompressInputSelEntity(
    var instChannel: Int = 0,
    var accSideCompressChannel: Int = 0,
    var prebusSideCompressChannel: Int = 0
)
