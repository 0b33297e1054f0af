/*
 * Wraps scanQrCodeInnerCall so that a 401 leads to one token refresh and one retry, while any
 * other code is returned as is. When ignoreAuthError is set, a 401 only calls onTokenInvalid and
 * returns the first response.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse

// On a 401 the token is refreshed once and the request is sent again
internal suspend fun HttpRepo.scanQrCodeWithRetry(
    ignoreAuthError: Boolean,
    request: Map<String, String>,
): BaseResponse<Unit> {
    // This token is read before the first call and then handed to refreshTokenWithLock, rather
    // than whatever token is held after the 401 comes back.
    val localToken = accountToken?.token
    val baseResponse = scanQrCodeInnerCall(request)
    return if (baseResponse.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            baseResponse
        } else {
            val refreshResult = refreshTokenWithLock(localToken)
            if (refreshResult.isSuccess) {
                Log.i(TAG, "callApi: refresh token success")
                Log.d(TAG, "callApi: start request again")
                val trueBaseResponse = scanQrCodeInnerCall(request)
                if (trueBaseResponse.isSuccess) {
                    Log.i(TAG, "callApi: request again success")
                    trueBaseResponse
                } else {
                    // A second 401, even after a good refresh, invalidates the token. Other
                    // failures are returned without that.
                    if (trueBaseResponse.code == 401) {
                        Log.e(TAG, "callApi: 401 again")
                        onTokenInvalid()
                    }
                    trueBaseResponse
                }
            } else {
                Log.e(TAG, "callApi: refresh token failed")
                onTokenInvalid()
                baseResponse
            }
        }
    } else {
        baseResponse
    }
}
