/*
 * Marks a Long property or field; byteOrder falls back to LITTLE_ENDIAN when omitted, while order
 * is mandatory.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolLong(
    /**
     * Long值的字节序。默认为小端序。
     */
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,

    /**
     * 当前字段在该命令中的排列序号。
     */
    val order: Int
)
