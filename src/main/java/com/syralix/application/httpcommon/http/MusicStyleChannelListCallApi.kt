/*
 * Fetches the music style channel list. When the server answers 401, it refreshes the token once
 * and retries through MusicStyleChannelListRequestCall, which does no retry of its own, so at most
 * two requests are sent. Thrown errors other than cancellation become error responses, and a
 * failed refresh may send the user to the login page.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.util.LogUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicStyleChannelListCallApi(
    private val request: BaseRequest<MusicStyleChannelListRequest>,
    private val ignoreAuthError: Boolean,
) {
    suspend operator fun invoke(): BaseResponse<MusicStyleChannelListResponse> {
        val response: BaseResponse<MusicStyleChannelListResponse> = try {
            HttpRepository.service.getMusicStyleChannelList(HttpRepository.defaultHeader, request)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
            // Turns any non-cancellation failure into a BaseResponse, so the 401 check below still
            // runs on it.
            ApiException.build(e).toResponse()
        }
        if (response.code != 401) {
            return response
        }

        // Unauthorized: refresh the token once and retry the request
        val refreshed = AccountManager.refreshTokenWithLock()
        val retryResponse: BaseResponse<MusicStyleChannelListResponse> = if (!refreshed) {
            LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            // This 401 is never a success, so the original response is returned below.
            BaseResponse(401, null, "", "", 0L)
        } else {
            withContext(Dispatchers.IO) { MusicStyleChannelListRequestCall(request)() }
        }

        // A failed retry yields the first 401 response, not the retry's.
        return if (retryResponse.isSuccess()) retryResponse else response
    }
}
