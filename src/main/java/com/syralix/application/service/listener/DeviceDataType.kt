/*
 * Tags the transport, USB or BLE, passed with each device response.
 */
package com.syralix.application.service.listener

enum class DeviceDataType {
    USB,
    BLE
}
