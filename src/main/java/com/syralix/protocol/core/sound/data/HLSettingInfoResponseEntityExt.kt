/*
 * Packs the five fields as one byte each in declaration order, from isSuccess to micAutoExit, and
 * cmdSize matches that count.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSettingInfoResponseEntity.cmdSize(): Int {
    return 5
}

fun HLSettingInfoResponseEntity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize()).apply{
        order(ByteOrder.LITTLE_ENDIAN).put(isSuccess).put(sampling)
            .put(outSound).put(micLock)
            .put(micAutoExit)
    }.array()
}
