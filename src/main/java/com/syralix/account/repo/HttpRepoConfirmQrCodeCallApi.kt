/*
 * Sends the QR code confirmation and handles a 401 the same way as the check request. It either
 * reports the token invalid at once, when auth errors are ignored, or refreshes the token and
 * retries the confirmation a single time.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse

import kotlinx.coroutines.CoroutineScope

internal class HttpRepoConfirmQrCodeCallApi(private val inlineRepo: HttpRepo, private val ignoreAuthError: Boolean, private val repo: HttpRepo, private val request: Map<String, String>) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<Unit> {
        val call = HttpRepoConfirmQrCodeCallApiRequest(scope, repo, request)
        // Read before the first call, so the refresh is given the token that produced the 401.
        val tokenWhenCallStart = inlineRepo.accountToken?.token
        var response = call()

        // Non-401 errors skip the refresh path and reach the caller unchanged.
        if (response.code != 401) {
            return response
        }

        Log.e(inlineRepo.TAG, "callApi: 401")

        //不需要处理认证异常直接回调
        if (ignoreAuthError) {
            inlineRepo.onTokenInvalid()
            return response
        }

        //刷新token
        val isSuccess = inlineRepo.refreshTokenWithLock(tokenWhenCallStart).isSuccess
        if (!isSuccess) {
            Log.e(inlineRepo.TAG, "callApi: refresh token failed")
            inlineRepo.onTokenInvalid()
            return response
        }

        Log.i(inlineRepo.TAG, "callApi: refresh token success")
        Log.d(inlineRepo.TAG, "callApi: start request again")

        // This is the second and last attempt; its response is returned whatever its outcome.
        response = call()
        if (response.isSuccess) {
            Log.i(inlineRepo.TAG, "callApi: request again success")
            return response
        }

        // Only a repeated 401 invalidates the token; other retry failures do not.
        if (response.code == 401) {
            Log.e(inlineRepo.TAG, "callApi: 401 again")
            inlineRepo.onTokenInvalid()
        }

        return response
    }
}
