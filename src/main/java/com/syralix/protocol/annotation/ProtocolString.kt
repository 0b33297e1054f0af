/*
 * Marks a String property or field; both length and order lack defaults and must be given.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolString(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val length: Int,
    val order: Int
)
