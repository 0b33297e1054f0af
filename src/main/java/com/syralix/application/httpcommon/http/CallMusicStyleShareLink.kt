/*
 * Sends a music-style share-link request and turns any thrown error into a response value through
 * ApiException, rethrowing only coroutine cancellation. On a 401 it refreshes the account token
 * under AccountManager's lock. If the refresh fails it opens the login page unless ignoreAuthError
 * is set; if it succeeds it sends the same request once more on the IO dispatcher. The retry's
 * response is returned when it is successful; otherwise the first response is returned.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun callMusicStyleShareLink(
    ignoreAuthError: Boolean,
    body: MusicStyleShareLinkRequest
): BaseResponse<MusicStyleShareLinkResponse> {
    val response = try {
        HttpRepository.service.getMusicStyleShareLink(HttpRepository.accountHeaders, body)
    } catch (e: Throwable) {
        // Cancellation must propagate so the calling coroutine stops, rather than being reported
        // as an error response.
        if (e is CancellationException) {
            throw e
        }

        LogUtil.e("HttpRepo") {
            "callApi: e = ${e.message}"
        }
        ApiException.build(e).toResponse()
    }

    // A 401 can come from the server or from a converted exception, and both take the refresh
    // path.
    if (response.code == 401) {
        val ret = AccountManager.refreshTokenWithLock()
        val refreshResponse: BaseResponse<MusicStyleShareLinkResponse> = if (!ret) {
            LogUtil.e("HttpRepo") {
                "refreshToken failed whether not jump login = $ignoreAuthError"
            }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse(401, null, "", "", 0L)
        } else {
            // retry once with the refreshed token
            withContext(Dispatchers.IO) {
                try {
                    // accountHeaders is read again here, after the refresh, rather than reusing
                    // the value passed to the first call.
                    HttpRepository.service.getMusicStyleShareLink(HttpRepository.accountHeaders, body)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    LogUtil.e("HttpRepo") {
                        "refreshToken error: ${e.message}"
                    }
                    ApiException.build(e).toResponse()
                }
            }
        }

        // When the retry is not successful, the caller gets the original 401 response rather than
        // the retry's error.
        return if (refreshResponse.isSuccess) {
            refreshResponse
        } else {
            response
        }
    } else {
        return response
    }
}
