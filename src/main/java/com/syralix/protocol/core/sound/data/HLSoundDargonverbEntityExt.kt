/*
 * Encodes the entity into a fixed-length binary command. The control block's own bytes come first,
 * followed by the nine floats as little-endian 4-byte values in declaration order, which
 * HLSoundDargonverbEntitySerializer reads back in the same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSoundDargonverbEntity.cmdSize():Int{
    // Each of the nine floats takes 4 bytes, so the total is the control block's size plus 36.
    return ctrlEntity.cmdSize() + 4 * 9
}
fun HLSoundDargonverbEntity.cmdSerialize():ByteArray{
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.put(this.ctrlEntity.cmdSerialize())
    // order() only affects the multi-byte puts that follow; the control block's bytes are copied
    // as they are.
    buffer.order(ByteOrder.LITTLE_ENDIAN).apply {
        putFloat(this@cmdSerialize.mix)
        putFloat(this@cmdSerialize.earlyLevel)
        putFloat(this@cmdSerialize.earlySend)
        putFloat(this@cmdSerialize.lateLevel)
        putFloat(this@cmdSerialize.size)
        putFloat(this@cmdSerialize.width)
        putFloat(this@cmdSerialize.predelay)
        putFloat(this@cmdSerialize.decay)
        putFloat(this@cmdSerialize.diffuse)
    }
    return buffer.array()
}
