/*
 * Sends a user-info update through UpdateUserInfoCall and returns the last response. On a 401 it
 * either invalidates the token at once or refreshes it and repeats the request a single time.
 */
package com.syralix.account.repo

import com.syralix.account.base.ioCoroutine
import android.util.Log
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.repo.data.BaseResponse

@Suppress("NAME_SHADOWING")
internal suspend fun HttpRepo.updateUserInfoCallApi(
    ignoreAuthError : Boolean,
    request : BasicUserInfo
) : BaseResponse<Unit> {
    // Read before the first call and handed to refreshTokenWithLock, so the refresh sees the token
    // this request was sent with.
    val preToken: String? = accountToken?.token
    var response = UpdateUserInfoCall(ioCoroutine, this, request)()

    // Unauthorized: refresh the token once and retry the request
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401")
        // With auth errors ignored there is no refresh or retry: the token is invalidated and the
        // first 401 is returned.
        if (ignoreAuthError) {
            onTokenInvalid()
            return response
        }
        val result = refreshTokenWithLock(preToken)
        if (!result.isSuccess) {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return response
        } else {
            Log.i(TAG, "callApi: refresh token success")
        }
        Log.d(TAG, "callApi: start request again")
        response = UpdateUserInfoCall(ioCoroutine, this, request)()
        if (response.isSuccess) {
            Log.i(TAG, "callApi: request again success")
            return response
        }

        // A retry that fails with a code other than 401 is returned as is, and the token is kept.
        if (response.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
    }

    return response
}
