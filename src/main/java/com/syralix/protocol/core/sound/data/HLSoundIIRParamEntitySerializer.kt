package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The layout is packed with no padding: 19 bytes read little-endian, the same layout cmdSerialize
 * writes.
 */
object HLSoundIIRParamEntitySerializer {

    //    uint8_t enable;
//    uint8_t filterType;
//    float gain;
//    float f0;// 中心频率/截止频率
//    float fs;// 采样率
//    float q;// 宽度
//    uint8_t slope;
    fun deserialize(bytes: ByteArray): HLSoundIIRParamEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Single-byte fields are sign-extended, so a byte of 255 is read as -1.
        val enable = buffer.get().toInt()
        val filterType = buffer.get().toInt()
        val gain = buffer.getFloat()
        val f0 = buffer.getFloat()
        val fs = buffer.getFloat()
        val q = buffer.getFloat()
        val slope = buffer.get().toInt()
        return HLSoundIIRParamEntity(
            enable,
            filterType,
            gain,
            f0,
            fs,
            q,
            slope
        )
    }
}
