@file:JvmName("ConnectTypeKt")

package com.syralix.comm.ble.base

/**
 * 连接方式
 */

/**
 * 局域网udp方式
 */
const val CONNECT_TYPE_LAN_UDP = 0

/**
 * 局域网nsd跟udp结合的方式
 */
const val CONNECT_TYPE_LAN_NSD = 1

/**
 * 蓝牙方式
 */
const val CONNECT_TYPE_BLE = 2
