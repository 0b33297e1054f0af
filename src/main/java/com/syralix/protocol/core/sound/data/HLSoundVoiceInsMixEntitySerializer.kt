/*
 * Reads the first three bytes as on/off flags for voice 1, voice 2 and instrument mix, in that
 * order, and builds an HLSoundVoiceInsMixEntity from them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundVoiceInsMixEntitySerializer {
    fun deserialize(bytes: ByteArray): HLSoundVoiceInsMixEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte equal to 1 counts as on, so 0, 2 or any other value reads as off.
        val voice1MixSwitch = byteBuffer.get().toInt() == 1
        val voice2MixSwitch = byteBuffer.get().toInt() == 1
        val insMixSwitch = byteBuffer.get().toInt() == 1

        return HLSoundVoiceInsMixEntity(voice1MixSwitch, voice2MixSwitch, insMixSwitch)
    }


}
