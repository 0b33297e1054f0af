/*
 * Decodes a little-endian record into RemoteKeyMusicStyleMapEntityV2: one leading byte becomes the
 * remote key id, and a music entity and a style entity follow back to back. Each nested serializer
 * receives a copy of all remaining bytes, and the buffer then moves ahead by that entity's
 * cmdSize().
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object RemoteKeyMusicStyleMapEntityV2Serializer {

    /**
     * 反序列化方法
     */
    fun deserialize(bytes: ByteArray): RemoteKeyMusicStyleMapEntityV2 {
        val buffer = ByteBuffer.wrap(bytes)

        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // 1. 解析控制字段 control (char, 1 byte)
        val control = buffer.get()

        // 2. 解析musicEntity
        var startPos = buffer.position()
        var afterArray =
            ByteArray(buffer.remaining())
        buffer.get(afterArray)
        val musicEntity = HLAudioMusicEntitySerializer.deserialize(afterArray)
        // The next part starts at startPos plus cmdSize(), so the style entity lines up only if
        // cmdSize() equals the bytes the music entity occupies.
        buffer.position(startPos + musicEntity.cmdSize())

        // 3. 解析styleEntity
        startPos = buffer.position()
        var afterEntity =
            ByteArray(buffer.remaining())
        buffer.get(afterEntity)
        val styleEntity =
            HLAudioNoviceAndProfessionalMusicStyleEntityV2Serializer.deserialize(afterEntity)
        buffer.position(startPos + styleEntity.cmdSize())
        // 返回解析后的对象
        return RemoteKeyMusicStyleMapEntityV2(
            remoteKeyId = control.toInt(),
            musicStyleInfo = musicEntity,
            musicStyleData = styleEntity
        )
    }

}
