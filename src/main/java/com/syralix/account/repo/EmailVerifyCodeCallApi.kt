/*
 * Requests an email verification code through outerRepo and recovers from a 401 through
 * callApiRepo. With ignoreAuthError set, the token is marked invalid at once. Otherwise the token
 * is refreshed under its lock and the request is retried once.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import kotlinx.coroutines.CoroutineScope

/**
 * 获取邮箱验证码
 */
class EmailVerifyCodeCallApi(
    private val callApiRepo: HttpRepo,
    private val ignoreAuthError: Boolean,
    private val outerRepo: HttpRepo,
    private val request: EmailVerifyCodeRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<Unit> {
        // Read before any request, so refreshTokenWithLock gets the token the first attempt was
        // sent with.
        val oldToken = callApiRepo.accountToken?.token
        // call api for the first time
        val inner = suspend { outerRepo.getEmailVerifyCodeRequest(scope, request) }
        var response = inner.invoke()
        // Any code other than 401, success or failure, is returned untouched; only an auth failure
        // enters recovery.
        if (response.code != 401) {
            return response
        }
        Log.e(callApiRepo.TAG, "callApi: 401")
        if (ignoreAuthError) {
            callApiRepo.onTokenInvalid()
            return response
        }
        // refresh token
        val result = callApiRepo.refreshTokenWithLock(oldToken).isSuccess()
        // On a failed refresh the caller gets the original 401 response.
        if (!result) {
            Log.e(callApiRepo.TAG, "callApi: refresh token failed")
            callApiRepo.onTokenInvalid()
            return response
        }
        Log.i(callApiRepo.TAG, "callApi: refresh token success")
        // call api again
        Log.d(callApiRepo.TAG, "callApi: start request again")
        response = inner.invoke()
        if (response.isSuccess()) {
            Log.i(callApiRepo.TAG, "callApi: request again success")
            return response
        }
        // A non-401 failure on the retry leaves the token alone; only a second 401 marks it
        // invalid.
        if (response.code == 401) {
            Log.e(callApiRepo.TAG, "callApi: 401 again")
            callApiRepo.onTokenInvalid()
        }
        return response
    }
}
