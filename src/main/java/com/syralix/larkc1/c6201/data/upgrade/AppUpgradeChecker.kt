/*
 * Suspending contract that checks for an app upgrade and returns its status.
 */
package com.syralix.larkc1.c6201.data.upgrade

interface AppUpgradeChecker {
    suspend fun check(hasDev: Boolean): C6201AppUpgradeCheckResult
}
