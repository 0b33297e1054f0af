/*
 * Sends the official assets detail request again with the default header, for use after a token
 * refresh. Cancellation is rethrown to keep coroutine cancellation working. Any other failure is
 * logged and turned into an error BaseResponse through ApiException, so the caller checks the
 * response instead of catching exceptions.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun musicStyleAssetsDetailRetry(request: BaseRequest<MusicOfficialAssetsDetailRequest>): BaseResponse<MusicStyleAssetsDetailResponse> {
    return try {
        HttpRepository.service.getMusicOfficialAssetsDetail(HttpRepository.defaultHeader, request)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") {
            "refreshToken error: ${e.message}"
        }
        ApiException.build(e).toResponse()
    }
}
