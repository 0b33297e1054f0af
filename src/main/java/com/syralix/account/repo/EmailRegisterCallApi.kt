/*
 * Sends an email registration request through HttpRepoEmailRegisterCallApiRequest and inspects
 * only the status code of the reply. After a 401 it either reports the token invalid at once or
 * asks refreshTokenWithLock for a new token and sends the request one more time. Other failure
 * codes are returned unchanged.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.RegisterResponse
import kotlinx.coroutines.CoroutineScope

// On a 401 the token is refreshed and the request is sent once more, unless auth errors are ignored.
suspend fun HttpRepo.callEmailRegisterApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean = false,
    request: EmailRegisterRequest
): BaseResponse<RegisterResponse> {
    // Read before the first request, so refreshTokenWithLock gets the token that was current when
    // that request was sent.
    val oldToken = accountToken?.token
    var baseResponse = HttpRepoEmailRegisterCallApiRequest(scope, this, request)()
    if (baseResponse.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return baseResponse
        }
        val refreshResult = refreshTokenWithLock(oldToken)
        if (!refreshResult.isSuccess) {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return baseResponse
        }
        Log.i(TAG, "callApi: refresh token success")
        Log.d(TAG, "callApi: start request again")
        baseResponse = HttpRepoEmailRegisterCallApiRequest(scope, this, request)()
        if (baseResponse.isSuccess) {
            Log.i(TAG, "callApi: request again success")
        } else {
            // Only a second 401 marks the token invalid here; any other failed retry is returned
            // without calling onTokenInvalid.
            if (baseResponse.code == 401) {
                Log.e(TAG, "callApi: 401 again")
                onTokenInvalid()
            }
        }
    }
    return baseResponse
}
