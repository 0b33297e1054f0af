package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads the eight flag bytes in declaration order, as HLAudioUACStream.cmdSerialize writes them;
 * any non-zero byte reads as true.
 */
object HLAudioUACStreamSerializer {
    fun deserialize(bytes: ByteArray): HLAudioUACStream {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        return HLAudioUACStream(
            tx1Downstream = buffer.get() != 0.toByte(),
            tx1Upstream = buffer.get() != 0.toByte(),
            tx2Downstream = buffer.get() != 0.toByte(),
            tx2Upstream = buffer.get() != 0.toByte(),
            rxMasterDownstream = buffer.get() != 0.toByte(),
            rxMasterUpstream = buffer.get() != 0.toByte(),
            rxSlaveDownstream = buffer.get() != 0.toByte(),
            rxSlaveUpstream = buffer.get() != 0.toByte(),
        )
    }
}
