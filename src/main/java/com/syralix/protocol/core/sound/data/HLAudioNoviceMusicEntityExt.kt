/*
 * Computes and writes the fixed binary layout of a novice music entity in little-endian order. The
 * layout is a track type, exactly four chain nodes, reverb fields and range, then distortion
 * fields and range. cmdSize and cmdSerialize walk the same fields in the same order, so the
 * allocated buffer is filled exactly.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLAudioNoviceMusicEntity.cmdSize(): Int {
    var size = 0
    size += 4
    // Only the first four chain nodes count; any extras are dropped.
    for (i in 0 until (chainRange.take(4)).size) {
        size += chainRange[i].cmdSize()
    }
    // pad up to four chain nodes with default entries
    repeat(
        4 - (if (chainRange.size < 4) chainRange.size else 4)
    ) {
        size += HLAudioNoviceMusicEntity.ChainNode().cmdSize()
    }
    // Reverb enable, send value and reverb value: three 4-byte fields.
    size += 12
    size += hlNoviceReverbRange.cmdSize()
    // Distortion enable and value: two 4-byte fields.
    size += 8
    size += hlNoviceDistortionRange.cmdSize()
    return size
}

fun HLAudioNoviceMusicEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    // The little-endian order set here applies to every later put on this buffer.
    buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(trackType)
    for (i in 0 until (chainRange.take(4)).size) {
        val bytes: ByteArray = chainRange[i].cmdSerialize()
        buffer.put(bytes)
    }
    // With two chain nodes, two default nodes follow, so the output always carries four.
    repeat(
        4 - (if (chainRange.size < 4) chainRange.size else 4)
    ) {
        val bytes: ByteArray = HLAudioNoviceMusicEntity.ChainNode().cmdSerialize()
        buffer.put(bytes)
    }
    buffer.putInt(reverbEnable)
    buffer.putFloat(reverbSendValue)
    buffer.putFloat(reverbValue)
    val bytes: ByteArray = hlNoviceReverbRange.cmdSerialize()
    buffer.put(bytes)
    buffer.putInt(distortionEnable)
    buffer.putFloat(distortionValue)
    val bytes1: ByteArray = hlNoviceDistortionRange.cmdSerialize()
    buffer.put(bytes1)
    return buffer.array()
}
