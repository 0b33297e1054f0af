/*
 * Decodes a full sound chain from one byte array by running ten section decoders in a fixed order:
 * two voice sections, musical, acc, space, preBus, bus, then the uacOut, dacOut and btOut
 * sections. Each decoder gets a copy of every byte from the current position to the end and reads
 * only what it needs from the front. The entity it returns reports its own encoded length through
 * cmdSize, and the shared buffer is moved forward by that much to reach the next section. The ten
 * results go to the chain entity in that same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads every sound chain section in sequence, each one starting right after the previous one.
 */
object HLSwitchAllChainV2EntitySerializer {
    fun deserialize(bytes: ByteArray): HLSwitchAllChainV2Entity {
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        val position_return_voice1 = byteBuffer.position()
        // Copying the remainder with get(ByteArray) moves the position to the limit, so the start
        // saved above is needed to step back afterwards; without the reset on the next line every
        // later section would get an empty array.
        val voice1Entity = HLSwitchSoundVoiceV2EntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_voice1 + voice1Entity.cmdSize())

        val position_return_voice2 = byteBuffer.position()
        val voice2Entity = HLSwitchSoundVoiceV2EntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_voice2 + voice2Entity.cmdSize())

        val position_return_musical = byteBuffer.position()
        val musicalEntity = HLSwitchSoundMusicalV2EntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_musical + musicalEntity.cmdSize())

        val position_return_acc = byteBuffer.position()
        val accEntity = HLSwitchSoundAccV2EntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        // The acc V2 entity's cmdSize is 5, so an acc section starting at offset 20 puts the space
        // section at 25. A cmdSize that points past the end of the array makes position throw
        // IllegalArgumentException.
        byteBuffer.position(position_return_acc + accEntity.cmdSize())

        val position_return_space = byteBuffer.position()
        val spaceEntity = HLSwitchSoundSpaceEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_space + spaceEntity.cmdSize())

        val position_return_preBus = byteBuffer.position()
        val preBusEntity = HLSwitchSoundPreBusEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_preBus + preBusEntity.cmdSize())

        val position_return_bus = byteBuffer.position()
        val busEntity = HLSwitchSoundBusEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_bus + busEntity.cmdSize())

        val position_return_uacOut = byteBuffer.position()
        val uacOutEntity = HLSwitchSoundUacOutEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_uacOut + uacOutEntity.cmdSize())

        val position_return_dacOut = byteBuffer.position()
        val dacOutEntity = HLSwitchSoundDacOutEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_dacOut + dacOutEntity.cmdSize())

        val position_return_btOut = byteBuffer.position()
        val btOutEntity = HLSwitchSoundBtOutEntitySerializer
            .deserialize(ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) })
        byteBuffer.position(position_return_btOut + btOutEntity.cmdSize())
        return HLSwitchAllChainV2Entity(
            voice1Entity,
            voice2Entity,
            musicalEntity,
            accEntity,
            spaceEntity,
            preBusEntity,
            busEntity,
            uacOutEntity,
            dacOutEntity,
            btOutEntity
        )
    }

}
