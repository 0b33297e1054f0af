/*
 * Models a sound notification setting as a count plus a list of command entries, with a reader for
 * a single entry.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass
import java.nio.ByteBuffer
import java.nio.ByteOrder

@JsonClass(generateAdapter = true)
data class HlSoundNotifyInfo(
    var cmdNum: Int =0,
    var notifyCmdInfo:List<NotifyCmdInfo> = emptyList()
){
    @JsonClass(generateAdapter = true)
    data class NotifyCmdInfo(
        var cmd: Int = 0,
        var notifyInterval: Int = 100
    )
}

object HlSoundNotifyInfoNotifyCmdInfoSerializer {
    /**
     * Reads two little-endian signed 16-bit values, so bytes 0x10 0x00 give cmd 16. It needs at
     * least 4 bytes or throws BufferUnderflowException.
     */
    fun deserialize(bytes: ByteArray): HlSoundNotifyInfo.NotifyCmdInfo {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        return HlSoundNotifyInfo.NotifyCmdInfo(
            cmd = buffer.short.toInt(),
            notifyInterval = buffer.short.toInt()
        )
    }
}
