/*
 * Lists three ways to supplement device info: reading RSSI, MTU or connection parameters.
 */
package com.syralix.protocol.core.parser

/** 设备信息补充策略枚举。 */
enum class DeviceInfoStrategy {
    READ_RSSI,
    READ_MTU,
    READ_CONNECTION_PARAMS,
}
