package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

/**
 * Get the size of the data in bytes
 */
fun HLSoundChainInputAndOutputVU.cmdSize(): Int {
    // The combined size is the sum of both parts because they are laid out back to back with no
    // header.
    return inputVu.cmdSize() + outputVu.cmdSize()
}

/**
 * Serialize the data to a byte array
 */
fun HLSoundChainInputAndOutputVU.cmdSerialize(): ByteArray {
    // The buffer is sized exactly, so the two puts fill it completely and array() returns no
    // unused tail.
    val buffer = ByteBuffer.allocate(cmdSize())
    buffer.put(inputVu.cmdSerialize())
    buffer.put(outputVu.cmdSerialize())
    return buffer.array()
}
