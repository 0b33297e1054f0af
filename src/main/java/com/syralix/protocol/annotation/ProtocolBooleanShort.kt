/*
 * Source-only annotation for a Boolean property backed by a Short. Its trueValue is typed Int, as
 * in ProtocolBooleanByte, and order must always be given.
 */
package com.syralix.protocol.annotation

/**
 * 决策组件：定义了解析一个Boolean属性时所需的“意图”和上下文。
 *
 * @param order: 当前Boolean字段对应的子模块的序号
 * @param trueValue: 当前Boolean字段子模块对应的对应的操作值（标志为对应操作位为1时，才被标记为操作，如果为0，则不被标记为操作，否则被标记为操作）
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolBooleanShort(
    val byteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN,
    val order: Int,
    val trueValue: Int = 1
)
