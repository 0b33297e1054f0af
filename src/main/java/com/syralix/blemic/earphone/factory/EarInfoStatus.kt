/*
 * Mutable record of an ear's online flag, battery, versionCode and earSn, which default to
 * offline, zero and null.
 */
package com.syralix.blemic.earphone.factory

data class EarInfoStatus(var earIsOnline: Boolean = false,
                         var battery: Int = 0,
                         var versionCode: String? = null,
                         var earSn: String? = null
)
