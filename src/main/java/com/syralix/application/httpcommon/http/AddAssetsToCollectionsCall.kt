/*
 * Posts an add-assets-to-collections request with the account headers and turns any
 * non-cancellation failure into an error response instead of throwing. A 401 result triggers one
 * locked token refresh. If the refresh succeeds, the request is reissued on the IO dispatcher
 * through AddAssetsToCollectionsOnIo; if it fails, the login page may open. The caller receives
 * the retry only when it succeeds, otherwise the first response.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.AssetsToCollectionsResponse
import com.syralix.util.LogUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddAssetsToCollectionsCall(
    private val ignoreAuthError: Boolean,
    private val body: AssetsToCollectionsRequest
) : suspend (CoroutineScope) -> BaseResponse<AssetsToCollectionsResponse> {

    override suspend fun invoke(scope: CoroutineScope): BaseResponse<AssetsToCollectionsResponse> = try {
        HttpRepository.service.addAssetsToCollections(
            HttpRepository.accountHeaders, body
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of producing an error response.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo", AddAssetsToCollectionsCallApiError(e))
        ApiException.build(e).toResponse()
    }.let { response ->
        if (response.code != 401) {
            response
        } else {
            // Unauthorized: refresh the token once and retry the call on IO
            val retried: BaseResponse<AssetsToCollectionsResponse> = if (!AccountManager.refreshTokenWithLock()) {
                LogUtil.e("HttpRepo", AddAssetsToCollectionsRefreshFailed(ignoreAuthError))
                // ignoreAuthError suppresses only the login page; the log line and the placeholder
                // 401 still happen.
                if (!ignoreAuthError) {
                    AccountManager.openLoginPage()
                }
                BaseResponse(401, null, "", "", 0L)
            } else {
                withContext(Dispatchers.IO, AddAssetsToCollectionsOnIo(body))
            }
            // Example: the first call gets 401 and the retry gets 500, so the caller receives the
            // first 401 response, not the retry's error.
            if (retried.isSuccess()) retried else response
        }
    }
}
