@file:JvmName("MomaDeviceTypeKt")

package com.syralix.comm.ble.base

/**
 * 设备类型
 */

/**
 * 5804蓝牙
 */
const val MOMA_DEVICE_TYPE_5804 = 1001

/**
 * 6701灯光网络
 */
const val MOMA_DEVICE_TYPE_6701 = 10001

/**
 * 灯光蓝牙
 */
const val MOMA_DEVICE_TYPE_SHIDING = 101

/**
 * 其他未知设备
 */
const val MOMA_DEVICE_TYPE_UNKNOWN = 0
