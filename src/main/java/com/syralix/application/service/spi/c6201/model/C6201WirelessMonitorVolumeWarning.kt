/*
 * Names the two wireless monitor volume warnings, HIGH and LOW.
 */
package com.syralix.application.service.spi.c6201.model

enum class C6201WirelessMonitorVolumeWarning {
    HIGH,
    LOW
}
