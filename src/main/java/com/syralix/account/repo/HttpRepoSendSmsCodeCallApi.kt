/*
 * Sends an SMS-code request and handles a 401 by giving up when ignoreAuthError is set, or else by
 * refreshing the token under a lock and retrying once.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

suspend fun HttpRepo.callApiSendSmsCode(request: Map<String, String>, ignoreAuthError: Boolean): BaseResponse<Unit> {
    // Captured before the request so refreshTokenWithLock gets the token that was actually used.
    val usedAccountTokenFull = accountToken?.token
    var response = sendSmsCodeRequest(request)
    if (response.code != 401) return response

    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }

    // check refresh token, and request again
    val refreshTokenResult = refreshTokenWithLock(usedAccountTokenFull)
    if (!refreshTokenResult.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return response
    }

    Log.i(TAG, "callApi: refresh token success")
    Log.d(TAG, "callApi: start request again")
    response = sendSmsCodeRequest(request)

    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response
    }

    // Only a second 401 invalidates the token; other retry failures simply pass back.
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }

    return response
}
