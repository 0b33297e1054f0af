/*
 * Packs an HLSoundHeartEntity into a fixed-length command frame of one byte per field, in a set
 * order, and cmdSize gives the buffer length that cmdSerialize must fill exactly.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Booleans become 1 or 0, and toByte keeps only the low eight bits of each Int, so 300 is written
 * as 44 and -1 as 0xFF. mic1Type and mic2Type are not written.
 */
fun HLSoundHeartEntity.cmdSerialize(): ByteArray {
    val buf = ByteBuffer.allocate(cmdSize())
    return buf.order(ByteOrder.LITTLE_ENDIAN)
        // 0
        .put(rxPower.toByte())
        .put(boxPower.toByte())
        .put(mic1Power.toByte())
        .put(mic2Power.toByte())
        .put((if (mic1Charge) 1 else 0).toByte())
        .put((if (mic2Charge) 1 else 0).toByte())
        .put((if (mic1Online) 1 else 0).toByte())
        .put((if (mic2Online) 1 else 0).toByte())
        .put(mic1SamDepth.toByte())
        .put(mic2SamDepth.toByte())
        // 10
        .put((if (conn35Online) 1 else 0).toByte())
        .put((if (conn35DirOut) 1 else 0).toByte())
        .put((if (owsOnline) 1 else 0).toByte())
        .put((if (rxOutSwitch) 1 else 0).toByte())
        .put(rxSamDepth.toByte())
        .put(rxMicLock.toByte())
        .put((if (rxNoiseSwitch) 1 else 0).toByte())
        .put(rxNoiseMode.toByte())
        .put((if (rxGainSwitch) 1 else 0).toByte())
        .put(rxGainMode.toByte())
        // 20
        .put(rxGainL.toByte())
        .put(rxGainR.toByte())
        .put(earLPower.toByte())
        .put((if (earLCharge) 1 else 0).toByte())
        .put(earRPower.toByte())
        .put((if (earRCharge) 1 else 0).toByte())
        .put(earConnectState.toByte())
        .put(micTypeRaw.toByte())
        .put(musicStyle2Evt.toByte())
        .put((if (rcConnState) 1 else 0).toByte())
        // 30
        .put((if (rcIsLowVabt) 1 else 0).toByte())
        .array()
}

/**
 * This count must equal the number of put calls in cmdSerialize. One more put throws
 * BufferOverflowException, and one fewer leaves a trailing zero byte.
 */
fun HLSoundHeartEntity.cmdSize(): Int {
    // 31 fields, one byte each
    return 31
}
