package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtGetCdlRequestEntitySerializer {

    /**
     * 获取连接设备命令格式
     *
     * < 1 Byte >
     *  查询某设备的开关  0:否，1:是
     *  unsigned char isCheckCdl.
     *
     * < 1 Byte >
     *  表项
     *  要查询的设备序号
     *  unsigned char devNum
     */
    fun deserialize(bytes: ByteArray): HLBtGetCdlRequestEntity {
        val buf = ByteBuffer.wrap(bytes)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        // Reads exactly two bytes; fewer input bytes throw BufferUnderflowException, and extra
        // bytes are ignored.
        val list = MutableList(2) { buf.get() }
        return HLBtGetCdlRequestEntity(
            request = list,
        )
    }
}
