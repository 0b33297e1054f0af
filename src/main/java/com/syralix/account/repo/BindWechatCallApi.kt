/*
 * Sends a WeChat bind request and turns any thrown error into an error response through
 * ApiException, so callers always get a BaseResponse back. A 401 leads to one token refresh and
 * one retry of the same request. If the refresh fails, or the retry returns 401 again,
 * onTokenInvalid is called.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.BindWeChatRequest
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.bindWechatCallApi(
    httpRepo: HttpRepo,
    ignoreAuthError: Boolean,
    request: BindWeChatRequest
): BaseResponse<Unit> {
    val doApi: suspend () -> BaseResponse<Unit> = {
        try {
            httpRepo.service.bindWechat(httpRepo.headers, request)
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }

    val logTag = httpRepo.TAG
    // Read before the first call, so the refresh gets the token that was held when the failing
    // request went out.
    val token = httpRepo.accountToken?.token
    val response = doApi.invoke()
    if (response.code == 401) {
        Log.e(logTag, "callApi: 401")
        // With ignoreAuthError set, no refresh is tried and the first 401 response is returned as
        // is.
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
            return requestAgainResponse
        } else {
            Log.e(logTag, "callApi: refresh token failed")
            httpRepo.onTokenInvalid()
        }
    }
    return response
}
