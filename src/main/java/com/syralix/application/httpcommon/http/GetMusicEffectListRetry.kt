/*
 * Sends the music style assets list request a second time, after getMusicEffectListCallApi has
 * refreshed the token. Cancellation is rethrown, and any other throwable is logged and turned into
 * an error response through ApiException. The caller can then check isSuccess instead of catching
 * exceptions.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun getMusicEffectListRetry(request: BaseRequest<MusicStyleAssetsListRequest>): BaseResponse<MusicStyleAssetsListResponse> {
    return try {
        HttpRepository.service.getMusicStyleAssetsList(HttpRepository.defaultHeader, request)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") {
            "refreshToken error: ${e.message}"
        }
        ApiException.build(e).toResponse()
    }
}
