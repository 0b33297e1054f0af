/*
 * Packs a ModBelUiTProtocol into a binary command of the fixed length that cmdSize gives.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * <pre>
 *     @ Describing: 模块化命令序列化后的 size
 * </pre>
 */
fun ModBelUiTProtocol.cmdSize(): Int {
    // This is the sum of the layout: 64 name bytes, 4 flag bytes, 19 id bytes, three 4-byte floats
    // and 1 type byte make 100.
    return 100
}

/**
 * <pre>
 *     @ Describing: 模块化命令序列化
 * </pre>
 */
fun ModBelUiTProtocol.cmdSerialize(): ByteArray {
    val buff = ByteBuffer.allocate(cmdSize())
    var array = baseName.toByteArray()
    // Longer names are cut to 64 bytes and shorter ones are padded with zeros, so the flags always
    // start at offset 64.
    if (array.size >= 64) {
        buff.put(array, 0, 64)
    } else {
        buff.put(array)
        for (i in 0 until (64 - array.size)) {
            buff.put(0)
        }
    }
    buff.order(ByteOrder.LITTLE_ENDIAN)
        .put(algPoa)
        .put((if (algSwitch) 1 else 0).toByte())
        .put((if (algDFEnable) 1 else 0).toByte())
        .put((if (algEXEnable) 1 else 0).toByte())
    array = templateId.toByteArray()
    if (array.size >= 19) {
        buff.put(array, 0, 19)
    } else {
        buff.put(array)
        for (i in 0 until (19 - array.size)) {
            buff.put(0)
        }
    }
    buff.putFloat(lowVoice).putFloat(midVoice).putFloat(highVoice).put(templateType)
    return buff.array()
}
