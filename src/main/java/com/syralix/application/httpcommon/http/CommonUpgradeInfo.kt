/*
 * Checks for upgrades by passing the tag and request list straight to HttpRepository.checkUpgrade
 * and returning its possibly null response list unchanged.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.http.entites.UpgradeResponse

/**
 * 检查升级
 */
suspend fun commonUpgradeInfo(
    tag: String,
    upgradeRequests: List<UpgradeRequest>
): List<UpgradeResponse>? {
    return HttpRepository.checkUpgrade(tag, upgradeRequests)
}
