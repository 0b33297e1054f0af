/*
 * Eight downstream and upstream flags for TX1, TX2 and RX master and slave; only
 * rxMasterDownstream starts as true.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLAudioUACStream(
    var tx1Downstream: Boolean = false,
    var tx1Upstream: Boolean = false,
    var tx2Downstream: Boolean = false,
    var tx2Upstream: Boolean = false,
    var rxMasterDownstream: Boolean = true,
    var rxMasterUpstream: Boolean = false,
    var rxSlaveDownstream: Boolean = false,
    var rxSlaveUpstream: Boolean = false,
)
