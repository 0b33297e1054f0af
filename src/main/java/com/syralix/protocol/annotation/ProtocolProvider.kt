/*
 * Its name parameter has no default, so each tagged class must state it explicitly.
 */
package com.syralix.protocol.annotation

/**
 * 用于标记应用层的净荷类，在@{ProtocolCmd}中使用这里的填写的值，用于关联协议转换器。
 * 标记处理器会拒绝声明没有该注解的类
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS
)
annotation class ProtocolProvider(
    val name: String
)
