/*
 * Sends a delete request for account files through HttpRepository's service, passing the shared
 * account headers along with the given request.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

suspend fun DeleteAccountFilesRequest(
    request: AccountFileDeleteListRequest
): BaseResponse<String> {
    // Never retries on 401; every thrown error but a cancellation becomes a response instead.
    return try {
        HttpRepository.service.deleteAccountFiles(
            HttpRepository.accountHeaders,
            request
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancellation keeps stopping the calling coroutine.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
        ApiException.build(e).toResponse()
    }
}
