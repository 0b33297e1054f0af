/*
 * Wraps a suspend request so a 401 gets at most one token refresh and one retry; a 401 that cannot
 * be recovered calls onTokenInvalid and returns the last response.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

// Runs the request; on 401 refreshes the token once and retries, otherwise invalidates the token.
internal suspend fun <T> HttpRepo.callApi(
    ignoreAuthError: Boolean = false,
    request: suspend () -> BaseResponse<T>,
): BaseResponse<T> {
    // Read before the first call so the refresh receives the token the server rejected.
    val token = accountToken?.token
    val response = request()
    if (response.code != 401) return response
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    val refreshTokenResult = refreshTokenWithLock(token)
    if (!refreshTokenResult.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return response
    } else {
        Log.i(TAG, "callApi: refresh token success")
    }
    Log.d(TAG, "callApi: start request again")
    // The same lambda runs again; a non-401 failure here is returned without invalidating the
    // token.
    val responseAgain = request()
    if (responseAgain.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return responseAgain
    } else if (responseAgain.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    return responseAgain
}
