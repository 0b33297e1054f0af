/*
 * Renders bytes as uppercase two-digit hex joined by separator, e.g. 0x0A,0xFF to "0A FF".
 */
@file:JvmName("ByteArrayExtKt")

package com.syralix.application.common.extension

/**
 * 转换为16进制字符串
 */
fun ByteArray.toHexString(separator: CharSequence): String {
    return joinToString(separator = separator) { byte -> "%02X".format(byte) }
}
