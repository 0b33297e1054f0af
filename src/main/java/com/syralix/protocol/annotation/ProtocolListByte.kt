/*
 * Marks a list of Byte values; size defaults to 0, and order has no default.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolListByte(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val size: Int = 0
)
