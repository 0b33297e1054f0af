/*
 * Sends an SMS verification-code request through requestSmsVerifyCode and handles a 401 by
 * refreshing the token once and retrying. The retry sends the same request object, and
 * requestSmsVerifyCode signs each call again. onTokenInvalid runs when ignoreAuthError is set,
 * when the refresh fails, or when the retry also returns 401. Every path returns a BaseResponse.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest

import kotlinx.coroutines.CoroutineScope

suspend fun HttpRepo.callApiForSmsVerifyCode(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    request: SmsVerifyCodeRequest
): BaseResponse<Unit> {
    // This token is captured before the first attempt and is what the refresh call receives.
    val token = accountToken?.token
    val basicResult = requestSmsVerifyCode(scope, request)
    if (basicResult.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return basicResult
        }
        val refreshResult = refreshTokenWithLock(token).isSuccess
        if (!refreshResult) {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return basicResult
        }
        Log.i(TAG, "callApi: refresh token success")
        Log.d(TAG, "callApi: start request again")
        val basicResultAgain = requestSmsVerifyCode(scope, request)
        return if (basicResultAgain.isSuccess) {
            Log.i(TAG, "callApi: request again success")
            basicResultAgain
        } else {
            // Only a second 401 invalidates the token; other failures are simply returned.
            if (basicResultAgain.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
            basicResultAgain
        }
    }
    return basicResult
}
