/*
 * Decodes HLSoundChinaVUType from bytes laid out as two flag bytes followed by seven nested
 * records in the order vocal1, vocal2, instrument, acc, spatialEffect, preBus, bus. Each record is
 * parsed by its own serializer from a copy of all remaining bytes, and that record's cmdSize()
 * fixes where the next one begins.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLSoundChinaVUTypeSerializer {
  fun deserialize(bytes: ByteArray): HLSoundChinaVUType {
    val buffer: ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    // Only a byte of exactly 1 reads as true, and any other value reads as false; input shorter
    // than two bytes throws BufferUnderflowException.
    val inputDevicesEnable = buffer.get().toInt() == 1
    val outputDevicesEnable = buffer.get().toInt() == 1
    val vocal1BytePosition = buffer.position()
    val vocal1 =
        HLSwitchSoundVoiceEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    // Copying the remainder moved the position to the end, so it is set back to this record's
    // start plus its size.
    buffer.position(vocal1BytePosition + vocal1.cmdSize())
    val vocal2BytePosition = buffer.position()
    val vocal2 =
        HLSwitchSoundVoiceEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    buffer.position(vocal2BytePosition + vocal2.cmdSize())
    val instrumentBytePosition = buffer.position()
    val instrument =
        HLSwitchSoundMusicalEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    buffer.position(instrumentBytePosition + instrument.cmdSize())
    val accBytePosition = buffer.position()
    val acc = HLSwitchSoundAccEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    buffer.position(accBytePosition + acc.cmdSize())
    val spatialEffectBytePosition = buffer.position()
    val spatialEffect = HLSoundChinaVUTypeSpaceSerializer.deserialize(ByteArray(buffer.remaining()).also {
      buffer.get(it)
    })
    // A Space is always 3 bytes, so preBus starts 3 bytes after the point where spatialEffect
    // began.
    buffer.position(spatialEffectBytePosition + spatialEffect.cmdSize())
    val preBusBytePosition = buffer.position()
    val preBus =
        HLSwitchSoundPreBusEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    buffer.position(preBusBytePosition + preBus.cmdSize())
    val busBytePosition = buffer.position()
    val bus = HLSwitchSoundBusEntitySerializer.deserialize(ByteArray(buffer.remaining()).also { buffer.get(it) })
    // Any bytes after bus are ignored.
    buffer.position(busBytePosition + bus.cmdSize())
    return HLSoundChinaVUType(
      inputDevicesEnable, outputDevicesEnable, vocal1, vocal2, instrument, acc, spatialEffect,
          preBus, bus
    )
  }
}
