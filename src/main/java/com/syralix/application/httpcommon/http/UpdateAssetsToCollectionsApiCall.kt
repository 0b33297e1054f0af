/*
 * Sends a collection-favorite update. On a 401 it refreshes the account token and retries once on
 * the IO dispatcher through updateAssetsToCollectionsIoCall. Any thrown error other than
 * cancellation becomes an error response. If the refresh fails, it logs, may open the login page,
 * and keeps the original result.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleFavoriteUpdateRequest
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
suspend fun updateAssetsToCollectionsApiCall(
    ignoreAuthError: Boolean,
    body: MusicStyleFavoriteUpdateRequest
): BaseResponse<Long> {
    val result = try {
        HttpRepository.service.updateAssetsToCollections(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being reported as an API
        // error.
        throw e
    } catch (e: Throwable) {
        CallApiUpdateAssetsToCollectionsError(e).also { LogUtil.e("HttpRepo", it) }
        ApiException.build(e).toResponse()
    }

    if (result.code != 401) {
        return result
    }

    // Unauthorized: refresh the token and retry once, otherwise fall back to the login page
    val response: BaseResponse<Long> = if (AccountManager.refreshTokenWithLock()) {
        withContext(Dispatchers.IO) {
            updateAssetsToCollectionsIoCall(body)
        }
    } else {
        UpdateAssetsToCollectionsAuthFailedLog(ignoreAuthError).also { LogUtil.e("HttpRepo", it) }
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
        BaseResponse(401, null, "", "", 0L)
    }

    // Unless response.isSuccess(), the first 401 result is returned rather than the retry or
    // locally built response.
    return if (response.isSuccess()) {
        response
    } else {
        result
    }
}
