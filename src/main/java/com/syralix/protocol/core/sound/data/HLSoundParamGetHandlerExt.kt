/*
 * Encodes a get request as two bytes: the stream-type value, then the algorithm index.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * toByte() keeps only the low 8 bits, so an algoIndex of 300 is sent as 44.
 */
fun HLSoundParamGetHandler.cmdSerialize() =
    ByteBuffer
        .allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(streamType.value.toByte())
        .put(algoIndex.toByte())
        .array()

/**
 * Must equal the number of bytes put by cmdSerialize, otherwise put overflows or leaves trailing
 * zeros.
 */
fun HLSoundParamGetHandler.cmdSize() = 2
