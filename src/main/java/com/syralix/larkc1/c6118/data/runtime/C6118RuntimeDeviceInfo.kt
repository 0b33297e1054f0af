/*
 * Mutable holder for a device's type, serial and version strings.
 */
package com.syralix.larkc1.c6118.data.runtime

data class C6118RuntimeDeviceInfo(
    var deviceType: Int = 0,
    var sn: String = "",
    var swVersion: String = "",
    var hwVersion: String = "",
)
