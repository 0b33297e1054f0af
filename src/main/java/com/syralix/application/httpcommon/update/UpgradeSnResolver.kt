/*
 * Looks up a device serial number by device type through HlDevice, normalizes it, and logs when no
 * usable value is found.
 */
package com.syralix.application.httpcommon.update

import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.util.LogUtil

internal object UpgradeSnResolver {
    private const val TAG = "UpgradeSnResolver"

    fun resolve(deviceType: Int): String? {
        val sn = normalize(HlDevice.getSn(deviceType))
        if (sn == null) {
            LogUtil.i(TAG) { "resolve: sn missing, deviceType=$deviceType" }
        }
        return sn
    }

    /**
     * Trims whitespace and maps null, empty or blank input to null, so "  " becomes null while "
     * A1 " becomes "A1".
     */
    fun normalize(sn: String?): String? = sn?.trim()?.takeIf { it.isNotEmpty() }
}
