/*
 * Trims device serials and decides whether a home product's runtime cache must be reset for a
 * target device.
 */
package com.syralix.larkc1.c6201.navigation.session

import com.syralix.larkc1.c6201.navigation.C6201HomeClassifier

object SessionResetPolicy {

    fun normalizeDeviceSn(deviceSn: String?): String? {
        return deviceSn
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    fun shouldResetRuntimeCache(
        productId: Int,
        targetDeviceSn: String?,
        currentLoadedSn: String?,
    ): Boolean {
        // Non-home products never reset.
        if (C6201HomeClassifier.isHomeProduct(productId).not()) return false
        val normalizedTargetSn = normalizeDeviceSn(targetDeviceSn)
        val normalizedLoadedSn = normalizeDeviceSn(currentLoadedSn)
        // Example: target " ab1 " and loaded "AB1" keep the cache, while a null or blank serial on
        // either side forces a reset.
        if (
            normalizedTargetSn.isNullOrEmpty().not() &&
            normalizedLoadedSn.isNullOrEmpty().not() &&
            normalizedLoadedSn.equals(normalizedTargetSn, ignoreCase = true)
        ) {
            return false
        }
        return true
    }
}
