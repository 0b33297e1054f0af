/*
 * Decodes HLSoundChainInputAndOutputVU from bytes holding the input block followed directly by the
 * output block. Each part is handed to its own deserializer, and the cursor then advances by that
 * part's cmdSize.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Serializer for HLSoundChainInputAndOutputVU data
 */
object HLSoundChainInputAndOutputVUSerializer {

    /**
     * Deserialize data from a byte array
     */
    fun deserialize(bytes: ByteArray): HLSoundChainInputAndOutputVU {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // Deserialize inputVu
        val inputPos = buffer.position()
        // The copy holds everything left in the buffer, so the inner deserializer sees the output
        // bytes too and reads only the prefix it needs.
        val inputBytes = ByteArray(buffer.remaining())
        buffer.get(inputBytes)
        val inputVu = HLSoundChainInputVUSerializer.deserialize(inputBytes)
        // Moving the cursor by the decoded input's encoded size puts it at the first byte of the
        // output block.
        buffer.position(inputPos + inputVu.cmdSize())

        // Deserialize outputVu
        val outputPos = buffer.position()
        val outputBytes = ByteArray(buffer.remaining())
        buffer.get(outputBytes)
        val outputVu = HLSoundChainOutputVUSerializer.deserialize(outputBytes)
        // This final advance only keeps the cursor in step; nothing reads from the buffer after
        // it.
        buffer.position(outputPos + outputVu.cmdSize())

        return HLSoundChainInputAndOutputVU(
            inputVu = inputVu,
            outputVu = outputVu
        )
    }
}
