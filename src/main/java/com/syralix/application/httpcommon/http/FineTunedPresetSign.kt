/*
 * Builds a BaseRequest signed by makeSignStr over the key, a timestamp and the body's JSON, then
 * sends it on the IO dispatcher. Thrown errors other than cancellation are logged and turned into
 * error responses through ApiException. Only a 401 code leads to AccountManager's locked token
 * refresh: a failed refresh opens the login page, and a successful one allows one resend.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 用签名密钥对请求签名并发起精调预设请求，401 时刷新 token 后重试
 */
internal suspend fun HttpRepository.fineTunedPresetSign(response: SignKeyResponse, body: FineTunedPresetRequest): BaseResponse<MusicStyleAssetsListResponse> {
    val timestamp = System.currentTimeMillis()
    val token     = response.data
    val jsonStr   = Util.toJsonString(body, false, false, true)
    val signStr   = makeSignStr(token, timestamp, jsonStr)
    // The signature and timestamp are fixed here, so the retry below resends exactly the same body
    // and signature.
    val request   = BaseRequest(signStr, timestamp, body)

    LogUtil.d("HttpRepo") { "getMusicDetail call API interface" }
    // NonCancellable keeps the call, the refresh and the retry running even if the caller's
    // coroutine is cancelled meanwhile.
    return withContext(Dispatchers.IO + NonCancellable) {
        val response2 = try {
            service.getFineTunedPreset(defaultHeader, request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo", CallApiErrorMessage(e))
            ApiException.build(e).toResponse()
        }
        if (response2.code != 401) return@withContext response2

        val refreshSuccess = AccountManager.refreshTokenWithLock()
        if (!refreshSuccess) {
            LogUtil.e("HttpRepo", RefreshTokenFailedMessage(false))
            AccountManager.openLoginPage()
            // A made-up 401 with null data tells the caller the session could not be renewed.
            return@withContext BaseResponse(401, null, "", "", 0L)
        }

        // 刷新成功后用新的请求头重试一次
        val response1 = withContext(Dispatchers.IO) {
            try {
                service.getFineTunedPreset(defaultHeader, request)
            } catch (e: Throwable) {
                LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                ApiException.build(e).toResponse()
            }
        }
        // If the retry also fails, the caller gets the first 401 response rather than the retry's
        // error.
        return@withContext if (response1.isSuccess()) response1 else response2
    }
}
