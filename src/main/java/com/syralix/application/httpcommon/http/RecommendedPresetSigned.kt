/*
 * Sends a signed recommended-preset request and, on a 401, refreshes the token once and retries.
 * The request is signed from the key data, a timestamp and the request's JSON, then sent on the IO
 * dispatcher with cancellation suppressed. Exceptions other than cancellation are turned into
 * error responses through ApiException. A retried result replaces the first response only when it
 * succeeds.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun recommendedPresetSigned(
    signKeyResponse: SignKeyResponse,
    request: RecommendedPresetRequest
): BaseResponse<MusicStyleAssetsListResponse> {
    // One timestamp feeds both the signature and the request envelope, so the signed time and the
    // sent time agree.
    val time = System.currentTimeMillis()
    val baseRequest = BaseRequest(
        HttpRepository.makeSignStr(
            signKeyResponse.data,
            time,
            Util.toJsonString(request, false, false, true)
        ),
        time,
        request
    )
    LogUtil.d("HttpRepo") { "callApi" }
    // NonCancellable lets the call and any retry finish even if the caller is cancelled meanwhile.
    // IO keeps the network work off the caller's thread.
    return withContext(Dispatchers.IO + NonCancellable) {
        val response = try {
            HttpRepository.service.getRecommendedPreset(
                HttpRepository.defaultHeader,
                baseRequest
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into an error response, so it still
            // propagates.
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
            // 捕获异常，封装为统一结构
            val apiException = ApiException.build(e)
            // Thrown failures become a BaseResponse, so the code below handles returned and thrown
            // errors the same way.
            apiException.toResponse()
        }
        // 刷新token并重试一次
        if (response.code == 401) {
            // 加锁后刷新token
            val isSuccess = AccountManager.refreshTokenWithLock()
            val secondResponse: BaseResponse<MusicStyleAssetsListResponse> = if (!isSuccess) {
                LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = ${true}" }
                if (!true) {
                    AccountManager.openLoginPage()
                }
                // When the refresh fails, this bare 401 is the retry result, so the original
                // response is returned below.
                BaseResponse(401, null, "", "", 0L)
            } else {
                // The retry resends the same baseRequest, so it carries the first attempt's
                // timestamp and signature. Any exception it throws becomes an error response.
                withContext(Dispatchers.IO) {
                    try {
                        HttpRepository.service.getRecommendedPreset(
                            HttpRepository.defaultHeader,
                            baseRequest
                        )
                    } catch (e: Throwable) {
                        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                        ApiException.build(e).toResponse()
                    }
                }
            }
            // The retry is used only if it succeeds. For example, a successful refresh followed by
            // a 500 on the retry still returns the original 401.
            secondResponse.takeIf { it.isSuccess } ?: response
        } else {
            response
        }
    }
}
