/*
 * Signs a music-style channel tree request and sends it, retrying once after a token refresh when
 * the server answers 401. The key from the sign-key response, the current time and the JSON of the
 * body form the signature. The call then runs on the IO dispatcher while shielded from
 * cancellation. Failures other than cancellation become error responses instead of exceptions.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Holds only the unsigned body; each invoke signs it afresh with the key it is given.
 */
internal class MusicStyleChannelTreeSignStep(private val body:MusicStyleChannelListRequest
) {

    suspend operator fun invoke(response: SignKeyResponse): BaseResponse<List<MusicStyleChannelRows>>{
        // The same timestamp goes into both the signature and the request, so the two must stay in
        // step.
        val time = System.currentTimeMillis()
        val signStr = HttpRepository.makeSignStr(
            response.data, time, Util.toJsonString(body, false, false, true)
        )
        val request = BaseRequest(signStr, time, body)
        LogUtil.d("HttpRepo", CallApiLogMessage)
        // NonCancellable lets the call, a token refresh and the retry finish even if the caller's
        // coroutine is cancelled.
        return withContext(Dispatchers.IO + NonCancellable) {
            val result = try {
                HttpRepository.service.getMusicStyleChannelTree(HttpRepository.defaultHeader, request)
            } catch (e: CancellationException) {
                throw e
            }catch (e: Throwable) {
                LogUtil.e("HttpRepo", CallApiErrorMessage(e))
                ApiException.build(e).toResponse()
            }
            val ignoreAuthError = false

            if (result.code != 401) {
                return@withContext result
            }

            // The retry resends the same request object, so it carries the original signature and
            // time.
            val authResult = if (AccountManager.refreshTokenWithLock()) {
                // 新开一个协程重试请求
                withContext(Dispatchers.IO) {
                    try {
                        HttpRepository.service.getMusicStyleChannelTree(HttpRepository.defaultHeader, request)
                    } catch (e: Throwable) {
                        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                        ApiException.build(e).toResponse()
                    }
                }
            } else {
                LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
                if (!ignoreAuthError) {
                    AccountManager.openLoginPage()
                }
                // When the refresh fails, a synthetic 401 with empty fields fills this slot, so
                // the original result is returned below.
                BaseResponse<List<MusicStyleChannelRows>>(401, null, "", "", 0L)
            }

            // A failed retry falls back to the first 401 response rather than the retry's own
            // error.
            return@withContext if (authResult.isSuccess()) {
                authResult
            } else {
                result
            }
        }
    }

}
