/*
 * Deletes files under the account and turns any failure other than cancellation into a
 * BaseResponse instead of an exception. A 401 leads to one token refresh under AccountManager's
 * lock and a single retry. If the refresh fails, the login page opens unless ignoreAuthError is
 * set.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除账号下的文件
 */
suspend fun deleteAccountFilesCallApi(
    ignoreAuthError: Boolean,
    body: AccountFileDeleteListRequest
): BaseResponse<String> {
    val response = try {
        HttpRepository.service.deleteAccountFiles(HttpRepository.getAccountHeaders(), body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }

    // Any other code, including converted errors, is returned unchanged.
    if (response.code == 401) {
        val refreshSuccess = AccountManager.refreshTokenWithLock()
        val responseRefresh = if (!refreshSuccess) {
            LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse<String>(401, null, "", "", 0)
        } else {
            // Headers are read again after the refresh so that the retry carries the new token.
            withContext(Dispatchers.IO) {
                try {
                    HttpRepository.service.deleteAccountFiles(HttpRepository.getAccountHeaders(), body)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                    ApiException.build(e).toResponse()
                }
            }
        }
        // A failed retry still returns the first 401 response, and the retry's error is dropped.
        return if (responseRefresh.isSuccess) responseRefresh else response
    }

    return response
}
