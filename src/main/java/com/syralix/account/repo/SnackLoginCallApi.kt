/*
 * Sends a login request and, on a 401, refreshes the token once and retries, reporting an invalid
 * token when the refresh fails or the retry gets another 401. snackLoginRequest performs the call
 * and stores a token only for a dataType of 1, and thrown errors come back as error responses.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.repo.data.login.SnackAccountRequest
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun HttpRepo.snackLoginCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    request: SnackAccountRequest
): BaseResponse<SnackAccountResponse> {
    // Captured before the request, so refreshTokenWithLock is given the token that produced the
    // 401.
    val oldToken = accountToken?.token
    var response = snackLoginRequest(scope, this, request)
    if (response.code != 401) {
        return response
    }
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    val refreshResponse = refreshTokenWithLock(oldToken)
    // 刷新token失败
    if (!refreshResponse.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return response
    }
    Log.i(TAG, "callApi: refresh token success")
    Log.d(TAG, "callApi: start request again")
    // reqeust again
    response = snackLoginRequest(scope, this, request)
    if (response.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response
    }
    if (response.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    return response
}

internal suspend inline fun snackLoginRequest(
    coroutineScope: CoroutineScope,
    repo: HttpRepo,
    request: SnackAccountRequest
): BaseResponse<SnackAccountResponse> {
    return try {
        val baseResponse = repo.service.login(
            repo.headers,
            request
        )
        if (baseResponse.isSuccess && baseResponse.data != null) {
            // Only dataType 1 carries a token: result is turned into text and parsed by Gson into
            // AccountToken before onLoginSuccess, while other types return the response without
            // storing anything.
            if (baseResponse.data.dataType == 1) {
                repo.onLoginSuccess(
                    GsonUtils.fromJson(
                        baseResponse.data.result.toString(),
                        AccountToken::class.java
                    )
                )
            }
        }
        baseResponse
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
