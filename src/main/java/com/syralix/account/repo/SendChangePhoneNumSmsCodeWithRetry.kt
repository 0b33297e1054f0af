/*
 * Uses the same one-time refresh-and-retry flow as the QR scan, around
 * sendChangePhoneNumSmsCodeInnerCall. The retry gets a new sign key and timestamp, because the
 * inner call signs the request each time it runs.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest

// On a 401 the token is refreshed once and the request is sent again
internal suspend fun HttpRepo.sendChangePhoneNumSmsCodeWithRetry(
    ignoreAuthError: Boolean,
    request: SmsVerifyCodeRequest,
): BaseResponse<Unit> {
    val localToken = accountToken?.token
    val baseResponse = sendChangePhoneNumSmsCodeInnerCall(request)
    return if (baseResponse.code == 401) {
        Log.e(TAG, "callApi: 401")
        // With ignoreAuthError set, a 401 skips the refresh and returns the first response after
        // onTokenInvalid.
        if (ignoreAuthError) {
            onTokenInvalid()
            baseResponse
        } else {
            val refreshResult = refreshTokenWithLock(localToken)
            if (refreshResult.isSuccess) {
                Log.i(TAG, "callApi: refresh token success")
                Log.d(TAG, "callApi: start request again")
                val trueBaseResponse = sendChangePhoneNumSmsCodeInnerCall(request)
                // Only a success or a second 401 is logged specially. Any other failure code on
                // the retry is returned unchanged.
                if (trueBaseResponse.isSuccess) {
                    Log.i(TAG, "callApi: request again success")
                    trueBaseResponse
                } else {
                    if (trueBaseResponse.code == 401) {
                        Log.e(TAG, "callApi: 401 again")
                        onTokenInvalid()
                    }
                    trueBaseResponse
                }
            } else {
                // When the refresh fails, the first 401 response is returned rather than a refresh
                // error.
                Log.e(TAG, "callApi: refresh token failed")
                onTokenInvalid()
                baseResponse
            }
        }
    } else {
        baseResponse
    }
}
