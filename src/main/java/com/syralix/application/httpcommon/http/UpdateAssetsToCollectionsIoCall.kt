package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteUpdateRequest
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

@Suppress("DEPRECATION")
internal suspend fun updateAssetsToCollectionsIoCall(
    body: MusicStyleFavoriteUpdateRequest
): BaseResponse<Long> {
    // Runs only as the retry after a token refresh. Every failure but a cancellation is turned
    // into an error response instead of being thrown.
    return try {
        HttpRepository.service.updateAssetsToCollections(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        CallApiUpdateAssetsToCollectionsRefreshError(e).also { LogUtil.e("HttpRepo", it) }
        ApiException.build(e).toResponse()
    }
}
