/*
 * Turns a byte array into an HLLEDStatusListEntity, wrapping it in a little-endian ByteBuffer and
 * copying a local list into the entity's ledStatusList.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLLEDStatusListEntitySerializer {

    fun deserialize(bytes: ByteArray): HLLEDStatusListEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val list: MutableList<HLLEDStatusEntity> = mutableListOf()

        return HLLEDStatusListEntity().apply {
            this.ledStatusList = list.toList()
        }
    }
}
