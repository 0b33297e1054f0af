/*
 * Two integer gains, both defaulting to zero, with a Moshi JSON adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLIndependentTxGainEntity(
    var tx1Gain: Int = 0,
    var tx2Gain: Int = 0,
)
