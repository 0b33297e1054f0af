/*
 * Runs any api block with the same auth handling as the WeChat bind call. Thrown errors become
 * error responses, and a 401 either invalidates the token at once (ignoreAuthError) or triggers a
 * locked token refresh and one retry.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.callApi(
    httpRepo: HttpRepo,
    ignoreAuthError: Boolean,
    api: suspend CoroutineScope.() -> BaseResponse<T>,
): BaseResponse<T> {
    // Both the first call and the retry go through this wrapper, so exceptions are converted the
    // same way each time.
    val doApi: suspend () -> BaseResponse<T> = {
        try {
            api()
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
    val logTag = httpRepo.TAG
    val token = httpRepo.accountToken?.token
    val response = doApi.invoke()
    if (response.code == 401) {
        Log.e(logTag, "callApi: 401")
        if (ignoreAuthError) {
            httpRepo.onTokenInvalid()
            return response
        }
        val refreshTokenResult = httpRepo.refreshTokenWithLock(token)
        if (refreshTokenResult.isSuccess) {
            Log.i(logTag, "callApi: refresh token success")
            Log.d(logTag, "callApi: start request again")
            val requestAgainResponse = doApi.invoke()
            if (requestAgainResponse.isSuccess) {
                Log.i(logTag, "callApi: request again success")
            } else if (requestAgainResponse.code == 401) {
                Log.e(logTag, "callApi: 401 again")
                httpRepo.onTokenInvalid()
            }
            // The retry's result is returned even on failure, so the first 401 response is never
            // returned once a refresh has succeeded.
            return requestAgainResponse
        } else {
            Log.e(logTag, "callApi: refresh token failed")
            httpRepo.onTokenInvalid()
        }
    }
    return response
}
