/*
 * Sends a Google login through googleLoginAttempt, and on a 401 refreshes the token once and
 * retries. A 401 with ignoreAuthError returns at once. That case, a failed refresh, or a second
 * 401 each call onTokenInvalid.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import kotlinx.coroutines.CoroutineScope

/**
 * [登录]通过google登录
 */
suspend fun HttpRepo.loginByGoogleCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    owner: HttpRepo,
    request: LoginRequest.LoginByGoogle
): BaseResponse<LoginResponse> {
    // Taken before the attempt, so the refresh gets the token that attempt used.
    val oldToken = accountToken?.token
    var response = owner.googleLoginAttempt(request)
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
            response = owner.googleLoginAttempt(request)
            // The retry result replaces the first one, and only a second 401 marks the token
            // invalid.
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
    return response
}
