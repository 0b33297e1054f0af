package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLSoundChainInputVUSerializer {
    /**
     * Needs at least 10 bytes, or reading a short throws BufferUnderflowException; extra trailing
     * bytes are ignored.
     */
    fun deserialize(bytes: ByteArray): HLSoundChainInputVU {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        //So this contains the input vu meter channel location
        //Data is a short value and appended after the previous meter
        val voic1 = buffer.short

        // Each short follows the previous one, so offsets are 0, 2, 4, 6 and 8.
        val voic2 = buffer.short

        val inst = buffer.short

        val acc1 = buffer.short

        val acc2 = buffer.short

        return HLSoundChainInputVU(
            voic1,
            voic2,
            inst,
            acc1,
            acc2
        )
    }
}
