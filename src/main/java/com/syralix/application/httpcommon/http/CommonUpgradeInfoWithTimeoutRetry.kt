/*
 * Forwards an upgrade check straight to HttpRepository's timeout-retry call, passing the key,
 * requests, retry count and delay unchanged.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.UpgradeRequest

suspend fun commonUpgradeInfoWithTimeoutRetry(
    key: String,
    request: List<UpgradeRequest>,
    maxRetryCount: Int,
    retryDelayMs: Long
) = HttpRepository.checkUpgradeWithTimeoutRetry(
    key,
    request,
    maxRetryCount,
    retryDelayMs
)
