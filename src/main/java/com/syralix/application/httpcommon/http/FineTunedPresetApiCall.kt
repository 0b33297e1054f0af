/*
 * Fetches fine-tuned presets with the default headers rather than account headers, in one attempt
 * with no 401 refresh or retry. Cancellation is rethrown so the calling coroutine stops. Any other
 * throwable is logged and turned by ApiException into an error response, so callers get a response
 * instead of an exception.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

internal class FineTunedPresetApiCall(
    private val request: BaseRequest<FineTunedPresetRequest>,
) {

    suspend operator fun invoke(): BaseResponse<MusicStyleAssetsListResponse> {
        return try {
            HttpRepository.service.getFineTunedPreset(
                HttpRepository.defaultHeader,
                request,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
            ApiException.build(e).toResponse()
        }
    }
}
