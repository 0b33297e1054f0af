/*
 * Wraps a single non-null integer gain value for a device.
 */
package com.syralix.application.httpcommon.entities

data class DeviceGain(
    val deviceGain: Int
)
