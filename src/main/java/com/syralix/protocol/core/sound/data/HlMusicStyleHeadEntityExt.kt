/*
 * Packs a music style header into a fixed 147-byte block of three zero-padded fields, in the
 * layout that HlMusicStyleHeadEntitySerializer reads back.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HlMusicStyleHeadEntity.cmdSize(): Int = 23 + 91 + 33

/**
 * Each field is UTF-8 encoded. For example, an id of "abc" fills 3 bytes and then 20 zeros, while
 * a longer value is cut to the field width with no terminating zero.
 */
fun HlMusicStyleHeadEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    this.musicStyleId.toByteArray().let {
        if (it.size >= 23) buffer.put(it, 0, 23)
        else {
            buffer.put(it)
            for (i in 0 until 23 - it.size) {
                buffer.put(0.toByte())
            }
        }
    }
    this.musicStyleName.toByteArray().let {
        if (it.size >= 91) buffer.put(it, 0, 91)
        else {
            buffer.put(it)
            for (i in 0 until 91 - it.size) {
                buffer.put(0.toByte())
            }
        }
    }
    this.userIdMd5.toByteArray().let {
        if (it.size >= 33) buffer.put(it, 0, 33)
        else {
            buffer.put(it)
            for (i in 0 until 33 - it.size) {
                buffer.put(0.toByte())
            }
        }
    }
    return buffer.array()
}
