/*
 * Decodes the two-byte get request written by cmdSerialize back into a handler, mapping the first
 * byte to a stream type and the second to the algorithm index.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundParamGetHandlerSerializer {

    fun deserialize(bytes: ByteArray): HLSoundParamGetHandler {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        // The byte is signed, so values above 127 compare as negative against the enum values.
        val streamTypeValue = byteBuffer.get()

        return HLSoundParamGetHandler(
            streamType = DeviceControlConstant.AudioStreamType.entries.firstOrNull {
                it.value == streamTypeValue.toInt()
            } ?: DeviceControlConstant.AudioStreamType.entries.first(),
            algoIndex = byteBuffer.get().toInt(),
        )
    }
}
