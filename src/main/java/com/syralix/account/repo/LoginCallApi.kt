/*
 * Sends a multi-device login request and, on a 401, refreshes the token once and retries,
 * reporting an invalid token when the refresh fails or the retry gets another 401. loginRequest
 * performs the call itself, stores the login token only when no email list comes back, and turns
 * any thrown error into a response instead of rethrowing it.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

private suspend inline fun HttpRepo.loginCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    request: LoginRequest.SnackLoginRequest,
): BaseResponse<LoginResponse> {
    // Read before the first request, so the refresh is given the token that was in use when the
    // 401 came back.
    val token = accountToken?.token
    var response = loginRequest(scope, this, request)
    if (response.code != 401) {
        return response
    }
    Log.e(TAG, "callApi: 401")
    // With ignoreAuthError set, no refresh is tried and the 401 response is returned as is.
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    val refreshResponse = refreshTokenWithLock(token = token)
    if (!refreshResponse.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return response
    }
    Log.i(TAG, "callApi: refresh token success")
    Log.d(TAG, "callApi: start request again")
    response = loginRequest(scope, this, request)
    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response
    }
    // A failed retry with any other code is returned without invalidating the token.
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    return response
}

suspend inline fun HttpRepo.loginRequest(
    coroutineScope: CoroutineScope,
    repo: HttpRepo,
    request: LoginRequest.SnackLoginRequest
): BaseResponse<LoginResponse> {
    return try {
        val baseResponse = repo.service.multiDeviceLogin(
            repo.headers,
            request
        )
        if (baseResponse.isSuccess && baseResponse.data != null) {
            val result = baseResponse.data.data
            // A null result or an empty or null emailList counts as done, so the token is stored;
            // a non-empty list returns the response without storing it.
            val empty = result == null || result.emailList.isNullOrEmpty()
            if (empty) {
                repo.onLoginSuccess(baseResponse.data.token)
            }
        }
        baseResponse
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
