/*
 * Sizes and writes a title record as exactly two entries, taking the first two and padding with
 * default entries.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * @describe (不同音频效果标题类)
 */
fun MusicStyleTitleEntity.cmdSize(): Int{
    var size = 0
    remoteKeyMusicStyleInfo.take(2).forEach {
        size += it.cmdSize()
    }
    // Each missing slot adds one default entry's size: one entry pads one slot, three pad none.
    size += ((2 - remoteKeyMusicStyleInfo.size.coerceAtMost(2))*HLAudioMusicEntity().cmdSize())
    return size
}

fun MusicStyleTitleEntity.cmdSerialize(): ByteArray{
    val buffer = ByteBuffer.allocate(this.cmdSize())
    remoteKeyMusicStyleInfo.take(2).forEach {
        buffer.put(it.cmdSerialize())
    }
    // 不足2个时用默认条目补齐
    (0 until 2-remoteKeyMusicStyleInfo.size.coerceAtMost(2)).forEach{ buffer.put(HLAudioMusicEntity().cmdSerialize()) }
    return buffer.array()
}
