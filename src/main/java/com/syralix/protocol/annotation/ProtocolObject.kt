/*
 * Carries only a required order and no byteOrder, unlike the numeric field annotations in this
 * package.
 */
package com.syralix.protocol.annotation

/**
 * 指示一个实体类，它是一个需要自动生成序列化器的值对象。此对象的一些字段为@{ProtocolObject}或@{ProtocolList}
 * @param order: 当前字段在该命令中的排列序号。
 *
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD
)
annotation class ProtocolObject(
    val order: Int
)
