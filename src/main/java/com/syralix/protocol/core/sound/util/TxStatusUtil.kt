/*
 * Packs four MIC on/off flags into the low four bits of a byte and unpacks them again, using
 * micMasks to map MIC index 0 to 3 onto bits 0x01 to 0x08.
 */
package com.syralix.protocol.core.sound.util

// 定义掩码信息
private val micMasks = listOf(
    Pair(0, 0x01),
    Pair(1, 0x02),
    Pair(2, 0x04),
    Pair(3, 0x08)
)

fun getMicMasks() = micMasks

// 从 byte 中解析出 MIC 状态
fun parseMicStatusFromByte(algPoa: Byte): HashMap<Int, Boolean> {
    // The high four bits are dropped. For example, 0x15 keeps 0x05, so MICs 0 and 2 are on.
    val value = algPoa.toUByte().toInt() and 0x0F
    val result = mutableMapOf<Int, Boolean>()
    // 根据掩码信息解析出状态
    micMasks.forEach { (index, mask) ->
        val status = value and mask != 0
        result[index] = status
    }
    return HashMap(result)
}

// 将 MIC 状态转换为 byte
fun convertMicStatusToByte(micStatus: HashMap<Int, Boolean>): Byte {
    var byteValue = 0
    micMasks.forEach { (index, mask) ->
        val status = micStatus.getOrDefault(index, false)
        if (status) {
            byteValue = byteValue or mask
        }
    }
    return byteValue.toByte()
}

fun addMicStatusToByte(position: Int, currentByte: Byte): Byte {
    // This sets only this position's bit and keeps the rest. A position outside 0 to 3 throws
    // IndexOutOfBoundsException.
    val mask = micMasks[position].second
    return (currentByte.toInt() or mask).toByte()
}
