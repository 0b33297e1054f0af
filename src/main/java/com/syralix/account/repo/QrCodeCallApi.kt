/*
 * Fetches a login QR code with the same 401 recovery as the email code call. One attempt runs
 * through QrCodeCallApiInner on outerRepo. Then, unless ignoreAuthError marks the token invalid at
 * once, the token is refreshed on callApiRepo and the call is retried once. Both attempts use the
 * same inner instance, and each builds its own signed request with a new timestamp.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.QrCodeResponse
import kotlinx.coroutines.CoroutineScope

/**
 * 获取二维码
 */
class QrCodeCallApi(
    private val callApiRepo: HttpRepo,
    private val ignoreAuthError: Boolean,
    private val outerRepo: HttpRepo,
) {
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<QrCodeResponse> {
        val oldToken = callApiRepo.accountToken?.token
        // call api for the first time
        val inner = QrCodeCallApiInner(scope, outerRepo)
        var response = inner.invoke()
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
        // Other failures on the retry are returned without touching the token.
        if (response.code == 401) {
            Log.e(callApiRepo.TAG, "callApi: 401 again")
            callApiRepo.onTokenInvalid()
        }
        return response
    }
}
