/*
 * Runs the QR code check request and recovers from an expired token. A 401 triggers one of three
 * paths. If auth errors are ignored, it reports the token invalid at once. Otherwise it refreshes
 * the token and repeats the same request once, or reports the token invalid when the refresh
 * fails.
 */
package com.syralix.account.repo

import android.util.Log

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.QrCodeResponse

import kotlinx.coroutines.CoroutineScope

internal class HttpRepoCheckQrCodeCallApi(private val inlineRepo: HttpRepo, private val ignoreAuthError: Boolean, private val repo: HttpRepo, private val request: Map<String, String>) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<QrCodeResponse> {
        val call = HttpRepoCheckQrCodeBlock(scope, repo, request)
        // Captured before the first request, so refreshTokenWithLock receives the token this
        // attempt used rather than one changed while it ran.
        val tokenWhenCallStart = inlineRepo.accountToken?.token
        var response = call()

        // Any result other than 401, failures included, is returned as it is, with no retry.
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

        // There is only one retry, made with the same call object and therefore the original scope
        // and request.
        response = call()
        if (response.isSuccess) {
            Log.i(inlineRepo.TAG, "callApi: request again success")
            return response
        }

        // A failed retry with any code other than 401 is returned without marking the token
        // invalid.
        if (response.code == 401) {
            Log.e(inlineRepo.TAG, "callApi: 401 again")
            inlineRepo.onTokenInvalid()
        }

        return response
    }
}
