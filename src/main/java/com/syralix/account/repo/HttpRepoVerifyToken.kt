/*
 * Sends the token-verify login request and recovers from an expired token. A 401 either marks the
 * token invalid at once, or triggers a guarded refresh followed by a single retry. Every path
 * returns the last server result to the caller.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse

import kotlinx.coroutines.CoroutineScope

// On a 401 the token is refreshed once and the request is sent again.
private suspend fun HttpRepo.callApiVerifyToken(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    http: LoginRequest.VerifyToken,
): BaseResponse<LoginResponse> {
    // This is read before the first request, so the refresh call gets the token that was in use
    // when the 401 came back.
    val oldToken = accountToken?.token

    var result = verifyTokenRequest(http)
    if (result.code != 401) return result

    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return result
    }

    if (!refreshTokenWithLock(oldToken).isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return result
    }

    Log.i(TAG, "callApi: refresh token success")

    Log.d(TAG, "callApi: start request again")
    result = verifyTokenRequest(http)
    if (result.isSuccess) {
        Log.i(TAG, "callApi: request again success")
    } else if (result.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    return result
}
