/*
 * Sends a DeleteOrSortRemoteCollections body to the collections order endpoint with the account
 * headers and returns a BaseResponse of String.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.util.LogUtil

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Retry of the order call on IO; a cancellation is rethrown, any other throwable becomes an error
 * response.
 */
internal class AssetsCollectionsOrderOnIo(
    private val body: DeleteOrSortRemoteCollections
) : suspend (CoroutineScope) -> BaseResponse<String> {

    override suspend fun invoke(scope: CoroutineScope): BaseResponse<String> = try {
        HttpRepository.service.assetsCollectionsOrder(
            HttpRepository.accountHeaders, body
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Failures are logged with the refreshToken error text under the HttpRepo tag.
        LogUtil.e("HttpRepo", AssetsCollectionsOrderRefreshError(e))
        // The converted ApiException response lets callers check a response code instead of
        // catching an exception.
        ApiException.build(e).toResponse()
    }
}
