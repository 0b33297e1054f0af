package com.syralix.application.common.util

/**
 * The lock shared by the firmware-upgrade state holders, so the cloud result and the device lists are not
 * built at the same time.
 */
object LockHolderUtil {
    @JvmField
    val LOCK = Any()
}
