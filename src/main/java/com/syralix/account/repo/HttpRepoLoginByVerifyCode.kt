/*
 * Logs in with a verify code through callRepo's service and turns thrown errors into responses. On
 * a 401 it either invalidates the token when ignoreAuthError is set, or refreshes the token once
 * and repeats the request.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

internal suspend fun HttpRepo.loginByVerifyCode(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    callRepo: HttpRepo,
    request: LoginRequest.LoginByVerifyCode
): BaseResponse<LoginResponse> {
    // The request is kept as a lambda so the retry sends the same request object with the headers
    // current at that moment.
    val callRequest = suspend {
        try {
            callRepo.service.login(callRepo.headers, request)
        } catch (t: Throwable) {
            ApiException.build(t).toResponse()
        }
    }
    val token = accountToken?.token
    val result = callRequest()

    if (result.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return result
        }
        // If the refresh fails, the original 401 result is returned, not the refresh result.
        val refreshResult = refreshTokenWithLock(token)
        if (!refreshResult.isSuccess()) {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return result
        }
        Log.i(TAG, "callApi: refresh token success")
        Log.d(TAG, "callApi: start request again")
        val againResult = callRequest()
        if (againResult.isSuccess()) {
            Log.i(TAG, "callApi: request again success")
            return againResult
        }
        // Only a second 401 invalidates the token. Other failure codes pass back unchanged.
        if (againResult.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
        return againResult
    }
    return result
}
