/*
 * Reports whether the device's Build.PRODUCT exactly equals the S8801 product string.
 */
package com.syralix.util

import android.os.Build

object ProductBuildUtil {

    private const val PRODUCT_S8801 = "S8801"

    @JvmStatic
    fun isS8801Host () = Build.PRODUCT == PRODUCT_S8801
}
