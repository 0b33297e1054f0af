/*
 * Sends one channel tree request, reusing the list request type, and returns the rows without any
 * 401 refresh or retry.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

class MusicStyleChannelTreeRequestCall(
    private val request: BaseRequest<MusicStyleChannelListRequest>,
) {
    suspend operator fun invoke(): BaseResponse<List<MusicStyleChannelRows>> {
        return try {
            HttpRepository.service.getMusicStyleChannelTree(HttpRepository.defaultHeader, request)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
            // Other failures are logged under the HttpRepo tag and returned as an error
            // BaseResponse instead of being thrown.
            return ApiException.build(e).toResponse()
        }
    }
}
