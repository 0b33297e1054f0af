/*
 * Pairs an app update status with the upgrade response, which may be null.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.httpcommon.http.entites.UpgradeResponse

data class C6201AppUpgradeCheckResult(
    val status: AppUpdateStatus,
    val response: UpgradeResponse?
)
