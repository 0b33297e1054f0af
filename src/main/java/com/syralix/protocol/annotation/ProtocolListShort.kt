/*
 * Marks a list of Short values; size defaults to 0, and order must be given.
 */
package com.syralix.protocol.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolListShort(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val size: Int = 0
)
