/*
 * Runs the token verification request, and on a 401 either gives up at once or refreshes the token
 * and retries once; a 401 that remains ends in onTokenInvalid.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginResponse

internal suspend fun HttpRepo.refreshTokenCallApi(ignoreAuthError: Boolean): BaseResponse<LoginResponse> {
    // Read before the first request so refreshTokenWithLock gets the token that was held when that
    // request went out.
    val oldToken: String? = accountToken?.token
    var firstCall = verifyTokenRequest()
    if (firstCall.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return firstCall
        }
        // 未授权
        val refreshOk = refreshTokenWithLock(oldToken).isSuccess()
        if (!refreshOk) {
            // 换token失败，刷新授权也没有用了
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return firstCall
        }

        Log.i(TAG, "callApi: refresh token success")
        // 重试一次
        Log.d(TAG, "callApi: start request again")
        // The retry result replaces the first one, so a failed retry is returned whatever its
        // code.
        firstCall = verifyTokenRequest()
        if (firstCall.isSuccess()) {
            // 如果重试成功
            Log.i(TAG, "callApi: request again success")

        } else {
            if (firstCall.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
        }
    }
    return firstCall
}
