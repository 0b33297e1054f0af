/*
 * Fetches the music style channel list with HttpRepository.defaultHeader and returns failures
 * other than cancellation as an error response. On a 401 it tries a token refresh; if that works,
 * it retries once on the IO dispatcher. If the refresh fails, the login page opens unless
 * ignoreAuthError is true. This follows the same 401 flow as the asset-detail call, except that
 * the retry sets no Authorization header.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend inline fun getMusicEffectChannelListCallApi(
    ignoreAuthError: Boolean,
    request: BaseRequest<MusicStyleChannelListRequest>,
): BaseResponse<MusicStyleChannelListResponse> {
    return try {
        // No headers come from the caller here; every request uses the shared default header.
        HttpRepository.service.getMusicStyleChannelList(HttpRepository.defaultHeader, request)
    } catch (t: CancellationException) {
        throw t
    } catch (t: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${t.message}" }
        ApiException.build(t).toResponse()
    }.let { response ->
        if (response.code == 401) {
            val refreshToken = AccountManager.refreshTokenWithLock()
            if (!refreshToken) {
                LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
                if (!ignoreAuthError) {
                    AccountManager.openLoginPage()
                }
                BaseResponse<MusicStyleChannelListResponse>(401, null, "", "", 0L)
            } else {
                // The retry reads HttpRepository.defaultHeader again instead of setting a header,
                // so it sends whatever that header holds after the refresh.
                withContext(Dispatchers.IO) {
                    try {
                        HttpRepository.service.getMusicStyleChannelList(
                            HttpRepository.defaultHeader,
                            request
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        // The log text mentions refreshToken, but this catch handles a failure of
                        // the retried request itself.
                        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                        ApiException.build(e).toResponse()
                    }
                }
            }.let { if (it.isSuccess()) it else response } // keep the original 401 response unless the retry succeeded
        } else {
            response
        }
    }
}
