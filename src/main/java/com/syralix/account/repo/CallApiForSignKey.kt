/*
 * Runs the sign-key request built by SignKeyCallApiInner and, on a 401, refreshes the account
 * token and repeats the request once. With ignoreAuthError set, the first 401 calls onTokenInvalid
 * at once and returns. Otherwise onTokenInvalid runs when the refresh fails or the retry gets
 * another 401. Any other result is returned unchanged.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse

import kotlinx.coroutines.CoroutineScope

private suspend fun HttpRepo.callApiForSignKey(
    scope: CoroutineScope,
    ignoreAuthError: Boolean
): BaseResponse<String> {
    // The token is read before the first call, so refreshTokenWithLock receives the token that
    // produced the 401.
    val token = accountToken?.token
    val basicResult = SignKeyCallApiInner(scope, this)()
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
        val basicResultAgain = SignKeyCallApiInner(scope, this)()
        return if (basicResultAgain.isSuccess) {
            Log.i(TAG, "callApi: request again success")
            basicResultAgain
        } else {
            // A retry that fails with some other code is returned without invalidating the token.
            if (basicResultAgain.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
            basicResultAgain
        }
    }
    return basicResult
}
