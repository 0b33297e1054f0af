/*
 * Submits a delete-or-sort request for remote collections and, on a 401, refreshes the token and
 * retries once. Thrown errors other than cancellation become error responses through ApiException,
 * so every path returns a BaseResponse. If the refresh fails, the login page may open and a new
 * 401 response is returned. If it succeeds, the retry's result is used only when it succeeds;
 * otherwise the first response is returned.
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
 *
 * @description 提交云端收藏的删除/排序, 401 时刷新 token 后重试一次
 */
suspend fun assetsCollectionsOrderCallApi(
    ignoreAuthError: Boolean,
    deleteOrSort: DeleteOrSortRemoteCollections
): BaseResponse<String> {
    val remoteRes = try {
        HttpRepository.service.assetsCollectionsOrder(
            HttpRepository.accountHeaders,
            deleteOrSort
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine really stops instead of receiving an
        // error response.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }
    if (remoteRes.code != 401) {
        return remoteRes
    }
    val isRefreshToken = AccountManager.refreshTokenWithLock()
    return if (!isRefreshToken) {
        LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
        // A new 401 response with null data, built apart from the first response.
        BaseResponse<String>(401, null, "", "", 0L)
    } else {
        withContext(Dispatchers.IO) {
            try {
                HttpRepository.service.assetsCollectionsOrder(
                    HttpRepository.accountHeaders,
                    deleteOrSort
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtil.e("HttpRepo", RefreshTokenErrorMessage(e))
                ApiException.build(e).toResponse()
            }
        }
    }.let {
        // 重试失败时返回第一次请求的结果
        if (it.isSuccess()) it else remoteRes
    }
}
