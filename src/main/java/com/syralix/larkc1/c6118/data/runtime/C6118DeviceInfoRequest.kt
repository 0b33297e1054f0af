/*
 * Describes which fields to request from one device; hasPendingField is true when the version, the
 * sn or both are flagged.
 */
package com.syralix.larkc1.c6118.data.runtime

data class C6118DeviceInfoRequest(
    val device: C6118RuntimeDevice,
    val requestVersion: Boolean = false,
    val requestSn: Boolean = false,
) {
    fun hasPendingField(): Boolean = requestVersion || requestSn
}
