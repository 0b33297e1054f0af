/*
 * Performs the third-party login and allows one token refresh and retry when the first attempt
 * returns 401. When ignoreAuthError is set, a 401 skips the refresh and only calls onTokenInvalid.
 * Every 401 that cannot be recovered ends in onTokenInvalid, and the response returned always
 * comes from the last login attempt made.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse

suspend fun HttpRepo.snackThirdLoginCallApi(
    httpRepo: HttpRepo,
    ignoreAuthError: Boolean,
    loginRequest: LoginRequest.SnackThirdLoginRequest
): BaseResponse<LoginResponse> {
    // 记住调用该方法时的 token
    val tokenBefore = accountToken?.token
    // 先尝试接口请求
    val loginAttempt = httpRepo.snackThirdLoginAttempt(loginRequest = loginRequest)
    if (loginAttempt.code != 401) {
        // 如果是其他错误，不处理，给业务层处理
        return loginAttempt
    }
    // 有 token 过期
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return loginAttempt
    }
    // 调用刷新 token 接口，进行加锁处理，确保同一时间内只有一个 token 刷新请求
    val refreshTokenResponse = refreshTokenWithLock(tokenBefore)
    if (!refreshTokenResponse.isSuccess()) {
        // 刷新 token 失败
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()

        // Returns the original 401 login response, not the refresh result.
        return loginAttempt
    }
    Log.i(TAG, "callApi: refresh token success")
    // 刷新 token 成功，重新尝试接口请求
    Log.d(TAG, "callApi: start request again")
    val loginAttemptAgain = httpRepo.snackThirdLoginAttempt(
        loginRequest = loginRequest
    )
    return if (loginAttemptAgain.isSuccess()) {
        Log.i(TAG, "callApi: request again success")
        loginAttemptAgain
    } else {
        // A retry that fails with any other code leaves the token state alone and is returned as
        // it is.
        if (loginAttemptAgain.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
        loginAttemptAgain
    }
}
