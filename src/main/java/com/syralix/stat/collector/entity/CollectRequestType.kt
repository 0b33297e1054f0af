/*
 * Integer request type codes from 1 to 5, one for each collected data kind. As with the key
 * constants, the annotation is kept only in source.
 */
package com.syralix.stat.collector.entity

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class CollectRequestType {

    companion object {
        const val TYPE_NETWORK = 0x1//网络状态
        const val TYPE_APP = 0x2//应用运行
        const val TYPE_EVENT = 0x3//其他事件数据
        const val TYPE_WARN = 0x4
        const val TYPE_DEVICE = 0x5//设备使用情况
    }

}
