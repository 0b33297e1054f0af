/*
 * Holds a work mode number; Moshi generates its JSON adapter from the annotation.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLWorkModeEntity(
    //工作模式
    var workMode: Int = 0
) : IProtocolData
