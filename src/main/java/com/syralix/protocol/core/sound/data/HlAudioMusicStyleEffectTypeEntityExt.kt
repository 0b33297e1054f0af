/*
 * Turns a music style effect entity into its fixed four-byte command form, which holds only the
 * type's numeric value as one little-endian int.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * [HlAudioMusicStyleEffectTypeEntity] 序列化字节长度
 *
 * @return [HlAudioMusicStyleEffectTypeEntity] 序列化字节长度
 */
fun HlAudioMusicStyleEffectTypeEntity.cmdSize(): Int {
    return 4
}

/**
 * [HlAudioMusicStyleEffectTypeEntity] 序列化
 *
 * @return [HlAudioMusicStyleEffectTypeEntity] 序列化结果
 */
fun HlAudioMusicStyleEffectTypeEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(this.cmdSize())
    // With little-endian order, a type value of 1 becomes the bytes 01 00 00 00.
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        .putInt(this.type.value)

    return byteBuffer.array()
}
