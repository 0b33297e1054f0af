/*
 * Sends a password reset request under the same rule as the token call: a 401 either ends the
 * session at once when ignoreAuthError is set, or triggers one token refresh and one resend.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ResetPasswordRequest

internal suspend fun HttpRepo.resetPasswordCallApi(
    ignoreAuthError: Boolean,
    request: ResetPasswordRequest,
): BaseResponse<Unit> {
    // Captured before the call, so the refresh receives the token that was current for the first
    // attempt.
    val oldToken: String? = accountToken?.token
    var firstCall = resetPasswordRequestCall(request)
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
        firstCall = resetPasswordRequestCall(request)
        if (firstCall.isSuccess()) {
            // 如果重试成功
            Log.i(TAG, "callApi: request again success")

        } else {
            // Only a repeated 401 ends the session; any other retry error is just returned to the
            // caller.
            if (firstCall.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
        }
    }
    return firstCall
}
