package com.syralix.protocol.annotation

/**
 * 当标记在非泛型的、顶级的data class时，描述一个不包含TLV的基础命令Value负载。
 * 当标记在泛型的data class时，描述一个TLV协议命令结构体以及负载类型，用于代理TLV协议接口的实现类的生成。
 * @param name 人类可读的命令名称。如为声明，则默认为类名
 * @param providerNames 转换器的定义，可支持多个，使用@{ProtocolProvider}注解获取该名称
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS
)
/**
 * order defaults to 100, so commands that do not set it sort together; providerNames has no
 * default and must be given.
 */
annotation class ProtocolCmd(
    val name: String = "",
    val order: Int = 100,
    val providerNames: Array<String>
)
