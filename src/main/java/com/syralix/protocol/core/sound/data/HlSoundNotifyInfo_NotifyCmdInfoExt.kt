/*
 * Gives each NotifyCmdInfo a fixed 4-byte little-endian wire form: cmd and then notifyInterval,
 * each cut down to 16 bits.
 */
@file:JvmName("HlSoundNotifyInfo__NotifyCmdInfoExtKt")

package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The size is constant whatever the field values are, and the decoders step through records by it.
 */
fun HlSoundNotifyInfo.NotifyCmdInfo.cmdSize(): Int {
    return Short.SIZE_BYTES * 2
}

fun HlSoundNotifyInfo.NotifyCmdInfo.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply {
        order(ByteOrder.LITTLE_ENDIAN)
        putShort(cmd.toShort()) // 2 字节
        putShort(notifyInterval.toShort()) // 2 字节
    }.array()
}
