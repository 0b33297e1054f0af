/*
 * Logs in by email and allows one retry: any result other than 401 returns at once, and a 401
 * leads to a token refresh and one repeat of the request. Requests go through the httpRepo
 * argument, while the token, the refresh and onTokenInvalid come from the receiver. onTokenInvalid
 * runs when auth errors are ignored, when the refresh fails, or when the retry returns 401 again.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse

suspend fun HttpRepo.loginByEmailCallApi(
    httpRepo: HttpRepo,
    ignoreAuthError: Boolean,
    loginByEmail: LoginRequest.LoginByEmail
): BaseResponse<LoginResponse> {
    val tokenBefore = accountToken?.token
    val loginByEmailAttempt = httpRepo.loginByEmailRequest(loginByEmail)
    // Any other code, success or failure, is returned unchanged.
    if (loginByEmailAttempt.code != 401) {
        return loginByEmailAttempt
    }
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return loginByEmailAttempt
    }
    // Passes the token that was read before the first request.
    val refreshTokenResponse = refreshTokenWithLock(tokenBefore)
    if (!refreshTokenResponse.isSuccess()) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return loginByEmailAttempt
    }
    Log.i(TAG, "callApi: refresh token success")
    // 刷新 token 成功，重新尝试接口请求
    Log.d(TAG, "callApi: start request again")
    val loginByEmailAttemptAgain = httpRepo.loginByEmailRequest(loginByEmail)
    return if (loginByEmailAttemptAgain.isSuccess()) {
        Log.i(TAG, "callApi: request again success")
        loginByEmailAttemptAgain
    } else {
        if (loginByEmailAttemptAgain.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
        loginByEmailAttemptAgain
    }
}
