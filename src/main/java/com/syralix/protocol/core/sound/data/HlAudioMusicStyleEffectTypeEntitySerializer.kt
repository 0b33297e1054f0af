/*
 * Parses the four-byte little-endian command form back into a music style effect entity by
 * matching the int against each enum entry's value.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MusicStyleSetType
import java.nio.ByteBuffer
import java.nio.ByteOrder

object HlAudioMusicStyleEffectTypeEntitySerializer {
    /**
     * [HlAudioMusicStyleEffectTypeEntity] 反序列化
     */
    fun deserialize(bytes: ByteArray): HlAudioMusicStyleEffectTypeEntity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        val value = byteBuffer.int
        val type =
            MusicStyleSetType.entries.find { it.value == value } ?: MusicStyleSetType.entries.first()
        return HlAudioMusicStyleEffectTypeEntity(type = type)
    }
}
