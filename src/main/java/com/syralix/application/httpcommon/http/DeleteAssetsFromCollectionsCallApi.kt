/*
 * Removes assets from collections with the same flow as deleteAccountFilesCallApi. Errors other
 * than cancellation become a BaseResponse, and a 401 triggers a locked token refresh followed by
 * one retry on Dispatchers.IO. When the refresh fails, the login page opens unless ignoreAuthError
 * is true, and a locally built 401 response is used as the retry result.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.DeleteOrSortRemoteCollections
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从收藏夹中删除资源
 */
suspend fun deleteAssetsFromCollectionsCallApi(
    ignoreAuthError: Boolean,
    body: DeleteOrSortRemoteCollections
): BaseResponse<String> {
    val callResp = try {
        HttpRepository.service.deleteAssetsFromCollections(HttpRepository.getAccountHeaders(), body)
    } catch (e: CancellationException) {
        throw e//协程取消继续抛出
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        // The exception is logged and converted through ApiException, so the 401 check below sees
        // a response code rather than an exception.
        ApiException.build(e).toResponse()
    }

    if (callResp.code == 401) {
        val refreshSuccess = AccountManager.refreshTokenWithLock()
        val responseRefresh = if (!refreshSuccess) {
            LogUtil.e("HttpRepo") {
                "refreshToken failed whether not jump login = ${ignoreAuthError}"
            }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            BaseResponse<String>(
                code = 401, data = null,
                msg = "", sign = "", timestamp = 0L
            )
        } else {
            withContext(Dispatchers.IO) {
                try {
                    //携带新的token去请求
                    HttpRepository.service.deleteAssetsFromCollections(HttpRepository.getAccountHeaders(), body)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                    ApiException.build(e).toResponse()
                }
            }
        }
        // Only the retry's isSuccess is checked, so the retry's own error code never reaches the
        // caller.
        return if (responseRefresh.isSuccess) {//重试成功
            responseRefresh
        } else {
            //否则返回原有结果
            callResp
        }
    }
    // Codes other than 401, including converted exceptions, skip the refresh entirely.
    return callResp
}
