/*
 * A parameterless, class-level marker that is visible only at source level.
 */
package com.syralix.protocol.annotation

/**
 * 用于声明自定义的序列化处理对象
 * 标记处理器会拒绝声明没有该注解的类
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS
)
annotation class ProtocolTransformer
