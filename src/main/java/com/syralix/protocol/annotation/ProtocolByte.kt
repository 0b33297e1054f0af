/*
 * Marks a single-byte property or field. Unlike the Boolean variants it has no trueValue, only
 * byteOrder and a required order.
 */
package com.syralix.protocol.annotation

/**
 * 【最终契约】描述单个字节字段的解析元数据。
 * 此注解本身的保留策略为 SOURCE，它处理器之间传递数据，但本身不会被编译进class/dex，不会生成运行时的注解
 *
 * @param order: 当前字段在该命令中的排列序号
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolByte(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int
)
