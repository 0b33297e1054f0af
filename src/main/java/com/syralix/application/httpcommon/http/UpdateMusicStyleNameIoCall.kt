package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameResponse
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

@Suppress("DEPRECATION")
internal suspend fun updateMusicStyleNameIoCall(
    body: UpdateMusicStyleNameRequest
): BaseResponse<UpdateMusicStyleNameResponse> {
    // Retry after a token refresh. Any Throwable but a cancellation is logged and returned as an
    // error response built by ApiException rather than thrown.
    return try {
        HttpRepository.service.updateMusicStyleName(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        UpdateMusicStyleNameRefreshErrorLog(e).also { LogUtil.e("HttpRepo", it) }
        ApiException.build(e).toResponse()
    }
}
