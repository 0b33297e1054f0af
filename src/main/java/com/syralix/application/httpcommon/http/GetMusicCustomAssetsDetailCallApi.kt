/*
 * Fetches custom music asset details and returns failures other than cancellation as an error
 * response instead of throwing. On a 401 it tries a token refresh; if that works, it retries once
 * on the IO dispatcher with a rewritten Authorization header in the caller's own headers map. If
 * the refresh fails, the login page opens unless ignoreAuthError is true.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicCustomAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.CancellationException

private suspend inline fun getMusicCustomAssetsDetailCallApi(
    ignoreAuthError: Boolean,
    headers: HashMap<String, String>,
    body: MusicCustomAssetsDetailRequest,
): BaseResponse<MusicStyleAssetsDetailResponse> = try {
    HttpRepository.service.getMusicCustomAssetsDetail(headers, body)
} catch (e: CancellationException) {
    // Cancellation is rethrown so the coroutine still stops instead of being reported as an API
    // error.
    throw e
} catch (e: Throwable) {
    LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
    // Turning other failures, network errors included, into a response lets the 401 check below
    // read a code instead of catching an exception.
    ApiException.build(e).toResponse()
}.let { response ->
    if (response.code == 401) {
        val refreshToken = AccountManager.refreshTokenWithLock()
        if (refreshToken) {
            // The retry carries the refreshed token, not the one the first call was refused with.
            headers["Authorization"] = HttpRepository.getAccountTokenParams()
            // Only the retry is moved to Dispatchers.IO; the first request runs in the caller's
            // context.
            withContext(Dispatchers.IO) {
                try {
                    HttpRepository.service.getMusicCustomAssetsDetail(headers, body)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                    ApiException.build(e).toResponse()
                }
            }
        } else {
            LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
            // With ignoreAuthError set, a failed refresh ends quietly with the 401 result and no
            // login prompt.
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse<MusicStyleAssetsDetailResponse>(401, null, "", "", 0L)
        }.let { if (it.isSuccess()) it else response } // keep the original 401 response unless the retry succeeded
    } else {
        response
    }
}
