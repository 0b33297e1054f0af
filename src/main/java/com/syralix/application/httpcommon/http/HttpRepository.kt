package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HttpRepository {

    suspend fun updateMusicStyleName(
        body: UpdateMusicStyleNameRequest
    ): BaseResponse<UpdateMusicStyleNameResponse> {
        return callApi {
            service.updateMusicStyleName(accountHeaders, body)
        }
    }

    // Runs the call; on 401 refreshes the token once and retries, otherwise keeps the first response.
    private suspend inline fun <T> callApi(
        ignoreAuthError: Boolean = false,
        crossinline block: suspend () -> BaseResponse<T>
    ): BaseResponse<T> = withContext(Dispatchers.IO) {
        val response = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.e("HttpRepo") { "api call failed: ${e.message}" }
            // Any other failure becomes a response, so callers get a code to check rather than an
            // exception.
            ApiException.build(e).toResponse()
        }
        if (response.code != 401) {
            return@withContext response
        }
        val retried = if (!AccountManager.refreshTokenWithLock()) {
            LogUtil.e("HttpRepo") { "token refresh failed, ignoreAuthError=$ignoreAuthError" }
            // When ignoreAuthError is true, the login page stays closed and the caller only gets
            // the 401.
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse<T>(401, null, "", "", 0L)
        } else {
            withContext(Dispatchers.IO) { block() }
        }
        // A failed retry is dropped in favour of the first response.
        if (retried.isSuccess()) retried else response
    }
}
