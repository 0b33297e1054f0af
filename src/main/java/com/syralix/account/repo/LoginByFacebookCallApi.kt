/*
 * Sends a Facebook login request, and on a 401 answer refreshes the token once and retries. Thrown
 * errors become a response through ApiException. A 401 with ignoreAuthError, a failed refresh, or
 * a second 401 each call onTokenInvalid.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

/**
 * [登录]通过facebook登录
 */
suspend fun HttpRepo.loginByFacebookCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    owner: HttpRepo,
    request: LoginRequest.LoginByFacebook
): BaseResponse<LoginResponse> {
    // A lambda, so the same request can be sent again after a refresh.
    val calApi: suspend () -> BaseResponse<LoginResponse> = {
        try {
            owner.service.login(
                owner.headers.toMutableMap().also {
                    it["Accept-Language"] = "en"
                },
                request
            )
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
    // Read before the first call, so the refresh gets the token that request used.
    val oldToken = accountToken?.token
    var response = calApi()
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return response
        }
        val result = refreshTokenWithLock(oldToken)
        if (result.isSuccess) {
            Log.i(TAG, "callApi: refresh token success")
            Log.d(TAG, "callApi: start request again")
            response = calApi()
            if (response.isSuccess) {
                Log.i(TAG, "callApi: request again success")
            } else if (response.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
        } else {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
        }
    }
    // After a failed refresh, this is still the first 401 response.
    return response
}
