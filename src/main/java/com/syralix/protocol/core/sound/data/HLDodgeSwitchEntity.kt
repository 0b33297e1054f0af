/*
 * Holds one integer switch value, mapped to JSON by a Moshi adapter.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLDodgeSwitchEntity(
    var dodgeSwitch: Int = 0
) : IProtocolData
