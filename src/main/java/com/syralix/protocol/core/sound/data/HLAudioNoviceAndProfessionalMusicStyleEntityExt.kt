package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * The size comes only from professionalMode because noviceMode is never written to the command
 * bytes.
 */
internal fun HLAudioNoviceAndProfessionalMusicStyleEntity.cmdSize(): Int = professionalMode.cmdSize()

internal fun HLAudioNoviceAndProfessionalMusicStyleEntity.cmdSerialize(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(this.cmdSize())
    // Only the professional mode is written to the command.
    byteBuffer.put(professionalMode.cmdSerialize())
    return byteBuffer.array()
}
