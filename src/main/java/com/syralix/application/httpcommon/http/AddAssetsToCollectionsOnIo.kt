/*
 * Reissues the add-assets-to-collections request with the account headers.
 * AddAssetsToCollectionsCall uses it as the retry after a successful token refresh and runs it on
 * the IO dispatcher.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.util.LogUtil

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class AddAssetsToCollectionsOnIo(
    private val body: AssetsToCollectionsRequest
) : suspend (CoroutineScope) -> BaseResponse<AssetsToCollectionsResponse> {

    /**
     * A cancellation is rethrown; any other failure becomes an error response rather than a thrown
     * exception.
     */
    override suspend fun invoke(scope: CoroutineScope): BaseResponse<AssetsToCollectionsResponse> = try {
        HttpRepository.service.addAssetsToCollections(
            HttpRepository.accountHeaders, body
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // This uses the refreshToken error text under the HttpRepo tag, so retry failures read
        // differently in the log from the first attempt's callApi message.
        LogUtil.e("HttpRepo", AddAssetsToCollectionsRefreshError(e))
        ApiException.build(e).toResponse()
    }
}
