/*
 * Fetches a file list with account headers and recovers once from an expired session. invoke makes
 * the first call, and only a 401 code leads to refreshTokenWithLock. After that comes either a
 * retry on the IO dispatcher or, when refresh fails, a logged failure that also opens the login
 * page unless ignoreAuthError is set. Both call paths turn thrown errors into error responses but
 * let cancellation propagate.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class FileListApiCall(
    private val ignoreAuthError: Boolean,
    private val body: C6201FileListRequest,
) {

    suspend operator fun invoke(): BaseResponse<MusicStyleAssetsListResponse> {
        val firstResponse = callApi()
        // Any code other than 401 is returned with no refresh, including errors that callApi has
        // already turned into responses.
        if (firstResponse.code != 401) {
            return firstResponse
        }
        // On 401 the token is refreshed and the call retried once.
        val refreshed = refreshTokenWithLock()
        val result: BaseResponse<MusicStyleAssetsListResponse> = if (refreshed) {
            withContext(Dispatchers.IO) {
                retryCallApi()
            }
        } else {
            LogUtil.e("HttpRepo", RefreshFailedMessage(ignoreAuthError))
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse(401, null, "", "", 0L)
        }
        // A result that is not successful gives back the first response, so the caller sees the
        // original 401 rather than the retry's failure.
        return if (result.isSuccess()) {
            result
        } else {
            firstResponse
        }
    }

    private suspend fun refreshTokenWithLock(): Boolean {
        return AccountManager.refreshTokenWithLock()
    }

    private suspend fun callApi(): BaseResponse<MusicStyleAssetsListResponse> {
        return try {
            HttpRepository.service.getFileList(
                HttpRepository.accountHeaders,
                body,
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into an error
            // response.
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo", CallApiErrorMessage(e))
            ApiException.build(e).toResponse()
        }
    }

    private suspend fun retryCallApi(): BaseResponse<MusicStyleAssetsListResponse> {
        return try {
            HttpRepository.service.getFileList(
                HttpRepository.accountHeaders,
                body,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
            ApiException.build(e).toResponse()
        }
    }
}
