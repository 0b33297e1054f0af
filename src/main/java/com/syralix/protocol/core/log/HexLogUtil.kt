/*
 * Formats bytes as uppercase two-digit hex pairs separated by single spaces, sizing one char array
 * exactly and building the String once.
 */
package com.syralix.protocol.core.log

/** 十六进制日志工具。
 *
 * 这里始终使用 [String] 承载最终输出，不使用 [StringBuilder]。
 */
object HexLogUtil {

    private val HEX_CHARS = "0123456789ABCDEF".toCharArray()

    /** 转换完整数组为十六进制日志字符串。 */
    fun toHexLog(data: ByteArray): String = toHexLog(data, 0, data.size)

    /** 转换指定范围字节数组为十六进制日志字符串。 */
    fun toHexLog(data: ByteArray, start: Int, end: Int): String {
        if (data.isEmpty() || start >= end) return ""

        // Out-of-range bounds are clamped rather than rejected, so the range -2..100 on 4 bytes
        // prints all 4.
        val safeStart = start.coerceAtLeast(0)
        val safeEnd = end.coerceAtMost(data.size)
        if (safeStart >= safeEnd) return ""

        // Each byte takes two digits and every gap between bytes takes one space, so 3 bytes need
        // 3*3-1 = 8 chars, as in "0A FF 10".
        val hexChars = CharArray((safeEnd - safeStart) * 3 - 1)
        var index = 0
        for (cursor in safeStart until safeEnd) {
            val value = data[cursor].toInt() and 0xFF
            hexChars[index++] = HEX_CHARS[value ushr 4]
            hexChars[index++] = HEX_CHARS[value and 0x0F]
            if (cursor < safeEnd - 1) {
                hexChars[index++] = ' '
            }
        }

        return String(hexChars)
    }
}
