/*
 * Rebuilds a ModBelUiTProtocol from the 100-byte layout that cmdSerialize writes, reading the
 * fields in the same order and little-endian.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object ModBelUiTProtocolSerializer {
    // Strings are fixed-width fields, cut at the first zero byte
    fun deserialize(bytes: ByteArray): ModBelUiTProtocol {
        // Input shorter than the layout makes a get throw BufferUnderflowException, and extra
        // trailing bytes are ignored.
        val buff = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var array = ByteArray(64)
        buff.get(array)
        // Keeps the bytes before the first zero. A name that fills all 64 bytes has no zero and is
        // kept whole.
        array = array.takeWhile { it != 0.toByte() }.toByteArray()
        val baseName = String(array)
        val algPoa: Byte = buff.get()
        // Only a byte equal to 1 reads as true, so 2 reads as false.
        val algSwitch = buff.get().toInt() == 1
        val algDFEnable = buff.get().toInt() == 1
        val algEXEnable = buff.get().toInt() == 1

        array = ByteArray(19)
        buff.get(array)
        array = array.takeWhile { it != 0.toByte() }.toByteArray()
        val templateId = String(array)
        val lowVoice: Float = buff.getFloat()
        val midVoice: Float = buff.getFloat()
        val highVoice: Float = buff.getFloat()
        val templateType: Byte = buff.get()
        return ModBelUiTProtocol(
            baseName,
            algPoa,
            algSwitch,
            algDFEnable,
            algEXEnable,
            templateId,
            lowVoice,
            midVoice,
            highVoice,
            templateType
        )
    }
}
