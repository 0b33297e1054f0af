package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtDisconnectEvtEntitySerializer {

    /**
     * 断开连接事件响应命令格式
     *
     * <1Byte>：                       <1Byte>：
     * 蓝牙通道                         蓝牙断开连接的原因。HL_ERR_CODE_OK，代表成功
     *
     * unsigned char                   unsigned char
     * btChn;                          reason;
     *
     * <2Bytes>：
     * 与手机连接的handle号
     *
     * unsigned short
     * hdl;
     *
     * <6Bytes>：
     * 表项
     * Mac地址
     *
     * unsigned char
     * mac[6];
     */
    fun deserialize(bytes: ByteArray): HLBtDisconnectEvtEntity {
        // Reads exactly 10 bytes in little-endian order; a shorter array throws
        // BufferUnderflowException.
        val buf = ByteBuffer.wrap(bytes)

        buf.order(ByteOrder.LITTLE_ENDIAN)

        val btChn = buf.get()
        val reason = buf.get()
        val hdl = buf.short
        // Each MAC byte is sign-extended, so 0xFF becomes -1 rather than 255.
        val mac = List(6) { buf.get().toInt() }

        return HLBtDisconnectEvtEntity(btChn, reason, hdl, mac)
    }
}
