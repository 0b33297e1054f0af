/*
 * Computes the byte length and builds the byte image of an HLSoundMSEQEntity: a control block,
 * exactly ten mid IIR slots, exactly ten side IIR slots, then the output gain float. cmdSerialize
 * allocates its buffer from cmdSize, so both functions must walk the same layout.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The sum must equal what cmdSerialize writes. A smaller size overflows that buffer, and a larger
 * one leaves trailing zero bytes.
 */
fun HLSoundMSEQEntity.cmdSize(): Int {
    var size = 0
    size += ctrlEntity.cmdSize()
    midEqParams.take(10).forEach { entity ->
        size += entity.cmdSize()
    }
    (10 - midEqParams.size.coerceAtMost(10)).let {
        for (index in 0 until it) {
            size += HLSoundIIRParamEntity().cmdSize()
        }
    }
    sideEqParams.take(10).forEach { entity ->
        size += entity.cmdSize()
    }
    (10 - sideEqParams.size.coerceAtMost(10)).let {
        for (index in 0 until it) {
            size += HLSoundIIRParamEntity().cmdSize()
        }
    }
    // Four bytes for the outGain float.
    size += 4

    return size
}

fun HLSoundMSEQEntity.cmdSerialize(): ByteArray {

    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.put(ctrlEntity.cmdSerialize())
    midEqParams.take(10).forEach { entity ->
        buffer.put(entity.cmdSerialize())
    }
    (10 - midEqParams.size.coerceAtMost(10)).let {
        for (index in 0 until it) {
            buffer.put(HLSoundIIRParamEntity().cmdSerialize())
        }
    }
    sideEqParams.take(10).forEach { entity ->
        buffer.put(entity.cmdSerialize())
    }
    (10 - sideEqParams.size.coerceAtMost(10)).let {
        for (index in 0 until it) {
            buffer.put(HLSoundIIRParamEntity().cmdSerialize())
        }
    }
    // Only the float below is written little-endian. The byte arrays above are copied as they are,
    // whatever the buffer order.
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    buffer.putFloat(outGain)

    return buffer.array()
}
