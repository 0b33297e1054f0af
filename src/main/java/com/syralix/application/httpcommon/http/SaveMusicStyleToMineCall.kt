package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

/**
 * Unlike the device report call, a 401 here gets no token refresh or retry; it comes back as is,
 * and thrown errors other than a cancellation become error responses.
 */
suspend fun saveMusicStyleToMineCall(body: MusicStyleShareSaveMyRequest): BaseResponse<UploadFile6201Response> {
    return try {
        HttpRepository.service.saveMusicStyleShareToMine(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
        ApiException.build(e).toResponse()
    }
}
