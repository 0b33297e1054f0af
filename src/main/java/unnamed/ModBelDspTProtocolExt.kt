/*
 * Sizes a ModBelDspTProtocol and packs it into an array of exactly that size: the four
 * sub-protocol payloads in sequence, then one byte per enable flag.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ModBelDspTProtocol.cmdSize(): Int {
    var size = 0
    size += modCompress.cmdSize()
    // four enable flags, one byte each
    size += 4
    size += modEsser.cmdSize()
    size += modEq.cmdSize()
    size +=modDistortion.cmdSize()
    return size
}

fun ModBelDspTProtocol.cmdSerialize(): ByteArray {
    // The buffer is sized by cmdSize, so if a sub-protocol's serialized array is longer than its
    // own cmdSize, put throws BufferOverflowException.
    val sizedBuf = ByteBuffer.allocate(this.cmdSize())
    sizedBuf.run{

        put(modCompress.cmdSerialize())
        put(modEsser.cmdSerialize())
        put(modEq.cmdSerialize())
        put(modDistortion.cmdSerialize())

        // Each flag is a single byte, so this byte order does not change the output.
        order(ByteOrder.LITTLE_ENDIAN)
        put(if (belCompressEnable) 1.toByte() else 0.toByte())
        put(if (belEsserEnable) 1.toByte() else 0.toByte())
        put(if (belEqEnable) 1.toByte() else 0.toByte())
        put(if (belDistortionEnable) 1.toByte() else 0.toByte())
    }
    return sizedBuf.array()
}
