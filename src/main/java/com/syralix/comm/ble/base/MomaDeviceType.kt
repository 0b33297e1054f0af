package com.syralix.comm.ble.base

/**
 * 设备类型
 */

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
annotation class MomaDeviceType
