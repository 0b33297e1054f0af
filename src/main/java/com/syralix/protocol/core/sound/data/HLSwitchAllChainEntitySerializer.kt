/*
 * Decodes a HLSwitchAllChainEntity from a byte array by reading its seven entities back to back in
 * a fixed order. Each entity receives the rest of the array from the current offset. The offset
 * then moves forward by that entity's cmdSize(). Each nested serializer must therefore read from
 * the start of its slice and report exactly the bytes it consumed.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

// 链路总开关
object HLSwitchAllChainEntitySerializer {

    fun deserialize(bytes: ByteArray): HLSwitchAllChainEntity {
        val buffer = ByteBuffer.wrap(bytes).apply { order(ByteOrder.LITTLE_ENDIAN) }
        var tempPosition = 0
        // remaining() counts from tempPosition to the end of the array, so the nested serializer
        // sees every unread byte, not only its own. position throws IllegalArgumentException once
        // tempPosition passes the array length.
        val vocal1Switch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundVoiceEntitySerializer.deserialize(cacheBuffer)
        }
        // If vocal1Switch reports a cmdSize of 3, vocal2Switch is read from offset 3. Reordering
        // these blocks changes the byte layout that is expected.
        tempPosition += vocal1Switch.cmdSize()

        val vocal2Switch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundVoiceEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += vocal2Switch.cmdSize()

        val instSwitch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundMusicalEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += instSwitch.cmdSize()

        val accSwitch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundAccEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += accSwitch.cmdSize()

        val spaceSwitch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundSpaceEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += spaceSwitch.cmdSize()

        val preBusSwitch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundPreBusEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += preBusSwitch.cmdSize()

        val busSwitch = buffer.position(tempPosition).run {
            val cacheBuffer = ByteArray(remaining()).apply {
                this@run.get(this)
            }
            HLSwitchSoundBusEntitySerializer.deserialize(cacheBuffer)
        }
        tempPosition += busSwitch.cmdSize()

        // Arguments are passed in the order they were read.
        return HLSwitchAllChainEntity(
            vocal1Switch,
            vocal2Switch,
            instSwitch,
            accSwitch,
            spaceSwitch,
            preBusSwitch,
            busSwitch
        )
    }

}
