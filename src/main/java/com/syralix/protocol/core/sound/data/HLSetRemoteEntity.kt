/*
 * Protocol data with one Int field, muteTrackId, mapped to JSON by Moshi.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.data.IProtocolData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSetRemoteEntity(
    var muteTrackId: Int = 0
) : IProtocolData
