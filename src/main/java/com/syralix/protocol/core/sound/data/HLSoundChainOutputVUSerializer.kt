/*
 * Decodes HLSoundChainOutputVU from bytes as eight little-endian signed 16-bit values, read in
 * parameter order from offset 0; fewer than 16 bytes throws BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object HLSoundChainOutputVUSerializer {

  fun deserialize(bytes: ByteArray): HLSoundChainOutputVU = ByteBuffer.wrap(bytes).run {
    order(ByteOrder.LITTLE_ENDIAN)

    HLSoundChainOutputVU(
        masterUacLVu = short,
        masterUacRVu = short,
        slaveUacLVu = short,
        slaveUacRVu = short,
        dacUacLVu = short,
        dacUacRVu = short,
        owsUacLVu = short,
        owsUacRVu = short

    )
  }

}
