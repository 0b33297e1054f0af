/*
 * Queries the user's favorites list of music style assets with the account headers, refreshing the
 * token once and retrying once when the server answers 401. Errors thrown by the service, except
 * cancellation, are logged and converted by ApiException into a response, so the caller handles
 * every outcome through the returned code. A failed refresh opens the login page only when
 * ignoreAuthError is false. The retry runs on the IO dispatcher, and its result replaces the first
 * 401 response only if isSuccess holds for it.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleUserAssetsCollections
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun callApiSearchAssetsToCollections(
    ignoreAuthError: Boolean,
    body: MusicStyleFavoriteListRequest
): BaseResponse<MusicStyleUserAssetsCollections> {
    val response: BaseResponse<MusicStyleUserAssetsCollections> = try {
        HttpRepository.service.queryFavoritesList(HttpRepository.getAccountHeaders(), body)
    } catch (e: Throwable) {
        // Rethrowing keeps structured cancellation working; catching Throwable alone would hide
        // it.
        if (e is CancellationException) {
            throw e // CancellationException should always be propagated
        }
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }
    if (response.code != 401) {
        return response
    } else {
        val retryResponse: BaseResponse<MusicStyleUserAssetsCollections>
        val refresh = AccountManager.refreshTokenWithLock()
        if (!refresh) {
            LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            retryResponse = BaseResponse(401, null, "", "", 0)
        } else {
            // Retry the call with the refreshed token
            retryResponse = withContext(Dispatchers.IO) {
                try {
                    // Headers are fetched again so the retry carries whatever token the refresh
                    // produced.
                    HttpRepository.service.queryFavoritesList(HttpRepository.getAccountHeaders(), body)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                    ApiException.build(e).toResponse()
                }
            }
        }
        // Fall back to the original response when the retry did not succeed
        if (retryResponse.isSuccess()) {
            return retryResponse
        } else {
            return response
        }
    }
}
