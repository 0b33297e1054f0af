/*
 * Derives display values for a DeviceShowInfo, preferring the BLE device's data over the classic
 * device's.
 */
package com.syralix.application.device.add

import android.content.Context
import com.syralix.application.common.compatibility.DeviceCompat

val DeviceShowInfo.displayProductId: Int
    get() {
        bleDevice?.baseInfo?.productInfo?.let { return it.productId }
        classicDevice?.baseInfo?.productInfo?.let { return it.productId }
        return 0
    }

fun DeviceShowInfo.getDisplayName(context: Context): String {
    val displayName =
        bleDevice?.baseInfo?.deviceName?.takeIf { it.isNotBlank() }
            ?: classicDevice?.baseInfo?.deviceName?.takeIf { it.isNotBlank() }
    // Blank names are skipped. With no usable name and no product id the result is an empty
    // string; otherwise it is the product's default name resource.
    if (!displayName.isNullOrEmpty()) return displayName

    val productId = displayProductId
    return if (productId > 0) {
        context.getString(DeviceCompat.getDeviceName(productId))
    } else {
        ""
    }
}
