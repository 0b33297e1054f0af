/*
 * Sizes and writes a remote-key binding as one key-id byte, then the music info bytes, then the
 * style data bytes.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun RemoteKeyMusicStyleMapEntity.cmdSize(): Int{
    var size = 0
    size += (1+musicStyleInfo.cmdSize()+musicStyleData.cmdSize())
    return size
}

fun RemoteKeyMusicStyleMapEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(this.cmdSize())
    buffer.order(ByteOrder.LITTLE_ENDIAN)
        .put(remoteKeyId.toByte())
    buffer.put(musicStyleInfo.cmdSerialize())
    buffer.put(musicStyleData.cmdSerialize())
    return buffer.array()
}
