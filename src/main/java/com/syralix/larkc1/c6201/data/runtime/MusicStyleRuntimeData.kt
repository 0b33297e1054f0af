/*
 * Exposes the shared DeviceInfoRuntimeData object through an internal property and a public
 * function.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData

/**
 * Renames the property's JVM getter so it does not clash with getDeviceInfoRuntimeData below.
 */
@get:JvmName("sharedDeviceInfoRuntimeData")
internal val deviceInfoRuntimeData = DeviceInfoRuntimeData

fun getDeviceInfoRuntimeData(): DeviceInfoRuntimeData = deviceInfoRuntimeData
