/*
 * Binary encoding for the V2 combined style. Both the size and the bytes come only from the
 * professional mode, so the novice settings never reach the output.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HLAudioNoviceAndProfessionalMusicStyleEntityV2.cmdSize(): Int {
    var size = 0
    size += professionalMode.cmdSize()
    return size
}

fun HLAudioNoviceAndProfessionalMusicStyleEntityV2.cmdSerialize(): ByteArray {
    // The professional payload must be no longer than cmdSize, or put overflows the buffer.
    val buffer = ByteBuffer.allocate(cmdSize())
    val professionalModeData: ByteArray = professionalMode.cmdSerialize()
    buffer.put(professionalModeData)
    return buffer.array()
}
