/*
 * Source-only marker for a Boolean property backed by a Long; the literal 1 becomes a Long
 * constant.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolBooleanLong(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val trueValue: Long = 1
)
