/*
 * Runs email validation through validationByEmailRequest with the same 401 handling. With
 * ignoreAuthError set, it invalidates the token. Otherwise it refreshes the token and repeats the
 * request once.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailValidationRequest

@Suppress("NAME_SHADOWING")
internal suspend fun HttpRepo.validationByEmailCallApi(
    ignoreAuthError : Boolean,
    request : EmailValidationRequest
) : BaseResponse<String> {
    // Captured before the first request so the refresh call receives the token actually used.
    val preToken: String? = accountToken?.token
    var response = validationByEmailRequest(request)

    // Unauthorized: refresh the token once and retry the request
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401")
        if (ignoreAuthError) {
            onTokenInvalid()
            return response
        }
        // If the refresh fails, the token is invalidated and the original 401 response comes back,
        // not the refresh result.
        val result = refreshTokenWithLock(preToken)
        if (!result.isSuccess) {
            Log.e(TAG, "callApi: refresh token failed")
            onTokenInvalid()
            return response
        } else {
            Log.i(TAG, "callApi: refresh token success")
        }
        Log.d(TAG, "callApi: start request again")
        response = validationByEmailRequest(request)
        if (response.isSuccess) {
            Log.i(TAG, "callApi: request again success")
            return response
        }

        // Only a second 401 invalidates the token.
        if (response.code == 401) {
            Log.e(TAG, "callApi: 401 again")
            onTokenInvalid()
        }
    }

    return response
}
