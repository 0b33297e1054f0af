/*
 * Rebuilds a title record by reading two consecutive entries from the bytes, always returning a
 * two-entry list.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object MusicStyleTitleEntitySerializer {

    fun deserialize(byteArray: ByteArray): MusicStyleTitleEntity {
        val buffer = ByteBuffer.wrap(byteArray)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        //遍历Info信息 暂时支持2个
        val infoList = mutableListOf<HLAudioMusicEntity>()
        repeat(2){
            val curPosition = buffer.position()
            infoList += HLAudioMusicEntitySerializer.deserialize(ByteArray(buffer.remaining()).apply {
                buffer.get(this)
            }).also {
                // The get above consumed the whole tail, so rewind to just past this entry using
                // its own cmdSize.
                buffer.position(curPosition+it.cmdSize())
            }
        }
        return MusicStyleTitleEntity(
            remoteKeyMusicStyleInfo = infoList
        )
    }
}
