/*
 * Builds the byte command for a pipeline entity: the control parameters' own bytes followed by its
 * thirteen non-null levels.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 52 is thirteen 4-byte floats; the nullable delay sends take no room.
 */
fun HLSoundPipeLineEntity.cmdSize() = ctrlEntity.cmdSize() + 52

/**
 * 控制参数之后为13个小端浮点数(共52字节), Extra 参数不写入
 */
fun HLSoundPipeLineEntity.cmdSerialize(): ByteArray = ByteBuffer.allocate(cmdSize()).apply {
    // The control bytes must fill exactly ctrlEntity.cmdSize() bytes so the floats start right
    // after them.
    put(ctrlEntity.cmdSerialize())
    // A new ByteBuffer is big-endian, so this switch has to come before the first float.
    order(ByteOrder.LITTLE_ENDIAN)
        .putFloat(vocal1Level)
        .putFloat(vocal2Level)
        .putFloat(insLevel)
        .putFloat(btrackLevel)
        .putFloat(prebusLevel)
        .putFloat(busLevel)
        .putFloat(vocal1Send2reverbLevel)
        .putFloat(vocal2Send2reverbLevel)
        .putFloat(instSend2reverbLevel)
        .putFloat(roomLevel)
        .putFloat(delayLevel)
        .putFloat(hallLevel)
        .putFloat(reverbLevel)
}.array()
