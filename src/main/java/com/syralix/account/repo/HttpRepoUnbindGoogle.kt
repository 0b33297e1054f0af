/*
 * Unbinds the Google account, turning thrown exceptions into a response and handling a 401 once.
 * With ignoreAuthError the 401 goes straight to onTokenInvalid; otherwise refreshTokenWithLock
 * gets a new token and the same request is repeated.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

private suspend fun HttpRepo.callUnbindGoogle(ignoreAuthError: Boolean): BaseResponse<Unit> {

    val call: suspend () -> BaseResponse<Unit> = {
        try {
            service.unbindGoogle(headers)
        } catch (exception: Throwable) {
            ApiException.build(exception).toResponse()
        }
    }

    // Read before the first request, so the refresh gets the token held when that request was
    // sent.
    val oldToken = accountToken?.token
    val response = call()

    if (response.code != 401) return response

    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }

    // On 401, refresh the token once and repeat the request
    if (refreshTokenWithLock(oldToken).isSuccess()) {

        Log.i(TAG, "callApi: refresh token success")
        Log.d(TAG, "callApi: start request again")

        // The retried response is returned whatever its code; only a second 401 also calls
        // onTokenInvalid.
        return call().apply {
            when {
                isSuccess() -> Log.i(TAG, "callApi: request again success")

                code == 401 -> {
                    Log.e(TAG, "callApi: 401 again")
                    onTokenInvalid()
                }
            }
        }
    }

    Log.e(TAG, "callApi: refresh token failed")
    onTokenInvalid()

    return response
}
