/*
 * String keys naming each collected category: crash, error, warning, usage event, device, app and
 * network data. The annotation has SOURCE retention, so it is gone after compilation and only
 * these constants remain.
 */
package com.syralix.stat.collector.entity

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class CollectElementKey {
    companion object {
        /**
         * 崩溃信息
         */
        const val CRASH = "crashEvt"

        /**
         * 错误信息
         */
        const val ERROR = "errorEvt"
        /**
         * 异常信息
         */
        const val WARN = "warn"

        /**
         * 用户行为信息
         */
        const val EVENT = "usageEvt"

        /**
         * 设备信息
         */
        const val DEVICE = "usageDev"

        /**
         * 应用信息
         */
        const val APP = "usageApp"

        /**
         * 网络信息
         */
        const val NETWORK = "usageNetwork"
    }
}
