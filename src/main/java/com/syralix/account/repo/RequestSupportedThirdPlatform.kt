/*
 * Fetches the supported third-platform list from service and turns any thrown error into a
 * BaseResponse through ApiException.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

suspend fun HttpRepo.requestSupportedThirdPlatform(
    scope: CoroutineScope,
): BaseResponse<List<Int>> {
    return try {
        service.getSupportedThirdPlatform()
    } catch (t: Throwable) {
        ApiException.build(t).toResponse()
    }
}
