/*
 * Sends one list request with the given signed request and no 401 handling; it serves as the retry
 * after a token refresh.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

class MusicStyleChannelListRequestCall(
    private val request: BaseRequest<MusicStyleChannelListRequest>,
) {
    suspend operator fun invoke(): BaseResponse<MusicStyleChannelListResponse> {
        return try {
            HttpRepository.service.getMusicStyleChannelList(HttpRepository.defaultHeader, request)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working instead of turning it into an error
            // response.
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
            // Other failures are logged and converted to a BaseResponse, so callers never see them
            // thrown.
            return ApiException.build(e).toResponse()
        }
    }
}
