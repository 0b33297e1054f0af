/*
 * Logs in by QR code through callRepo's service. Any thrown error becomes a response through
 * ApiException. A 401 code either marks the token invalid or triggers one token refresh and a
 * single retry of the same request.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

internal suspend fun HttpRepo.loginByQrCode(
    scope: CoroutineScope, ignoreAuthError: Boolean, callRepo: HttpRepo, request: LoginRequest.LoginByQrCode
): BaseResponse<LoginResponse> {
    // This is a suspend lambda so the identical call can run again after a refresh. Exceptions
    // never escape it.
    val callRequest = suspend {
        try {
            callRepo.service.login(callRepo.headers, request)
        } catch (t: Throwable) {
            ApiException.build(t).toResponse()
        }
    }
    // This is read before the first call, so the refresh receives the token in use when the 401
    // came back.
    val token = accountToken?.token
    val result = callRequest()

    if (result.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return result
        }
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
        // A failed retry with any code other than 401 is returned without invalidating the token.
        if (againResult.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
        return againResult
    }
    return result
}
