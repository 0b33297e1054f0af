/*
 * Encodes HLAudioSetWorkModeEntity as exactly one byte, its workMode; cmdSize sets the buffer
 * length, so adding a field means updating it.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioSetWorkModeEntity.cmdSerialize(): ByteArray {
    val cmdByteArray = ByteBuffer.allocate(cmdSize())
    cmdByteArray.order(ByteOrder.LITTLE_ENDIAN)
    cmdByteArray.put(workMode)
    return cmdByteArray.array()
}

fun HLAudioSetWorkModeEntity.cmdSize(): Int {
    return 1
}
