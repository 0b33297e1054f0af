/*
 * Source-only marker for a Boolean property backed by a Float; trueValue defaults to 1.0f.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolBooleanFloat(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val trueValue: Float = 1.0f
)
