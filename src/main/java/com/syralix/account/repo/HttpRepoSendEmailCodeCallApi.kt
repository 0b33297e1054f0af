/*
 * Sends an email-code request and, on a 401, either marks the token invalid at once or refreshes
 * it under a lock and retries exactly once; onTokenInvalid runs whenever the 401 is not cleared.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

suspend fun HttpRepo.callApiSendEmailCode(request: Map<String, String>, ignoreAuthError: Boolean): BaseResponse<Unit> {
    // Read before the first call so the refresh is told which token drew the 401, not whatever is
    // current later.
    val usedAccountTokenFull = accountToken?.token
    var response = sendEmailCodeRequest(request)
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
    response = sendEmailCodeRequest(request)

    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response
    }

    // A retry that fails with any code other than 401 is returned without invalidating the token.
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }

    return response
}
