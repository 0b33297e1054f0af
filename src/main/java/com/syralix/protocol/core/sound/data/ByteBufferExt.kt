package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Reads used by the field-by-field serializers of this package.
 */

/**
 * Consumes exactly size bytes and decodes them as UTF-8 up to the first zero byte.
 */
fun ByteBuffer.getString(size: Int): String {
    val value = ByteArray(size)
    get(value)
    return value.takeWhile { it != 0.toByte() }.toByteArray().toString(Charsets.UTF_8)
}

fun ByteBuffer.getUnsignedByte(): Int = get().toInt() and 0xFF

fun ByteBuffer.getSignedByte(): Int = get().toInt()

/**
 * Copies the bytes from the position to the limit without moving the position.
 */
fun ByteBuffer.getRemaining(): ByteArray {
    val bytes = ByteArray(remaining())
    duplicate().get(bytes)
    return bytes
}
