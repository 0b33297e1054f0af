/*
 * Rebuilds a device report from the same 73-byte little-endian layout that cmdSerialize writes,
 * reading each field in order into a fresh entity. Input shorter than 73 bytes throws
 * BufferUnderflowException.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLBtInqReportEntitySerializer {
    fun deserialize(bytes: ByteArray): HLBtInqReportEntity {
        val entity = HLBtInqReportEntity()
        val buffer = ByteBuffer.wrap(bytes)

        // 假设协议使用小端字节序
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // 设备类型
        entity.devType = buffer.get()
        // 信号强度
        entity.rssi = buffer.get()
        // 设备mac地址
        val macBytes = ArrayList<Int>(6)
        for (i in 0 until 6) {
            // toInt sign-extends, so the address byte 0xFF comes back as -1 rather than 255.
            macBytes.add(buffer.get().toInt())
        }
        entity.mac = macBytes
        //设备名称长度
        entity.nameLen = buffer.get()

        val utf8Bytes = ByteArray(64)
        buffer.get(utf8Bytes)
        val utf8Buffer = ArrayList<Byte>()
        // Copying stops at the first zero byte, which drops the padding. A name containing a zero
        // byte is cut there, and nameLen plays no part in this cut.
        for (i in 0 until 64) {
            if (utf8Bytes[i] == 0x00.toByte()) {
                break
            }
            utf8Buffer.add(utf8Bytes[i])
        }
        entity.btName = utf8Buffer.toByteArray().toString(kotlin.text.Charsets.UTF_8)
        return entity
    }
}
