package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicCustomAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.util.LogUtil
import java.util.HashMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures other than a cancellation come back as an error response and are never thrown; no token
 * refresh or retry is done here.
 */
internal suspend fun HttpRepository.musicCustomAssetsDetailCall(headers: HashMap<String, String>, body: MusicCustomAssetsDetailRequest): BaseResponse<MusicStyleAssetsDetailResponse> {
    return try {
        service.getMusicCustomAssetsDetail(headers, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
        ApiException.build(e).toResponse()
    }
}
