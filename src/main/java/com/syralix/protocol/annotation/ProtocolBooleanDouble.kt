/*
 * Source-only marker for a Boolean property backed by a Double; trueValue defaults to 1.0 and
 * order is required.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolBooleanDouble(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val trueValue: Double = 1.0
)
