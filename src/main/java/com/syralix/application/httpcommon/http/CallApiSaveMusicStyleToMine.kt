/*
 * Sends a request to save a shared music style to the user's own collection, using the account
 * headers, and on a 401 reply tries one token refresh and a single retry. Any thrown error other
 * than cancellation is logged and turned into a response through ApiException, so callers always
 * get a BaseResponse rather than an exception. If the refresh fails, the login page is opened
 * unless ignoreAuthError is set. The retry's response wins only when it reports success; otherwise
 * the first 401 response is returned.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun callApiSaveMusicStyleToMine(
    ignoreAuthError: Boolean,
    body: MusicStyleShareSaveMyRequest
): BaseResponse<UploadFile6201Response> {
    val response: BaseResponse<UploadFile6201Response> = try {
        HttpRepository.service.saveMusicStyleShareToMine(HttpRepository.getAccountHeaders(), body)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine really stops instead of getting back an error
        // response.
        if (e is CancellationException) {
            throw e // CancellationException should always be propagated
        }
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }
    // Any code but 401 returns at once without a refresh, including responses built in the catch
    // block above.
    if (response.code != 401) {
        return response
    } else {
        val retryResponse: BaseResponse<UploadFile6201Response>
        val refresh = AccountManager.refreshTokenWithLock()
        if (!refresh) {
            LogUtil.e("HttpRepo") {
                "refreshToken failed whether not jump login = $ignoreAuthError"
            }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            // This placeholder reply is only checked with isSuccess and is then replaced by the
            // original response.
            retryResponse = BaseResponse(401, null, "", "", 0)
        } else {
            // Retry the call with the refreshed token
            retryResponse = withContext(Dispatchers.IO) {
                try {
                    // Headers are read again here so the refreshed token is used.
                    HttpRepository.service.saveMusicStyleShareToMine(HttpRepository.getAccountHeaders(), body)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                    ApiException.build(e).toResponse()
                }
            }
        }
        // Fall back to the original response when the retry did not succeed
        return if (retryResponse.isSuccess()) {
            retryResponse
        } else {
            response
        }
    }
}
