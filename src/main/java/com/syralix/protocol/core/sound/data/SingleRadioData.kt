/*
 * Holds one int value that defaults to 1 and is mapped to JSON by Moshi.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SingleRadioData(
    var data: Int = 1, // 默认值设置为1
)
