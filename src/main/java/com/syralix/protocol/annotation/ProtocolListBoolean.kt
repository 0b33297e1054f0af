/*
 * Marks a list of Booleans whose elements all use one BooleanDataType width. Size defaults to 0,
 * dataType to BYTE and trueValue to 1.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolListBoolean(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val dataType: BooleanDataType = BooleanDataType.BYTE,
    val order: Int,
    val size: Int = 0,
    val trueValue: Int = 1
)
