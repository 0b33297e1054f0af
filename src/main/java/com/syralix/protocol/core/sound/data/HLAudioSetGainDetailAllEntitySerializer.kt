/*
 * Rebuilds the four-byte record by reading bytes in the same order that cmdSerialize writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLAudioSetGainDetailAllEntitySerializer {
    fun deserialize(bytes: ByteArray): HLAudioSetGainDetailAllEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Arrays shorter than four bytes throw BufferUnderflowException. For example, [5, 1, 2, 3]
        // gives deviceId 5 and gears 1, 2 and 3.
        val deviceId = buffer.get()
        val gear1 = buffer.get()
        val gear2 = buffer.get()
        val gear3 = buffer.get()
        return HLAudioSetGainDetailAllEntity(deviceId, gear1, gear2, gear3)
    }

}
