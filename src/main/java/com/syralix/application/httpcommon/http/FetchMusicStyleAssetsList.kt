/*
 * Calls the music style assets list endpoint and, only on a 401 first reply, refreshes the token
 * and retries once. Each call rethrows cancellation and converts other exceptions to responses
 * through ApiException, logging them with the List message classes. A failed refresh skips the
 * retry and opens the login page unless ignoreAuthError is true.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求素材列表接口，并在 401 场景下刷新 Token 后重试。
 */
suspend fun fetchMusicStyleAssetsList(
    ignoreAuthError: Boolean,
    request: BaseRequest<MusicStyleAssetsListRequest>,
): BaseResponse<MusicStyleAssetsListResponse> {
    val response = try {
        HttpRepository.service.getMusicStyleAssetsList(HttpRepository.defaultHeader, request)
    } catch (e: CancellationException) {
        // Cancellation must escape so the coroutine stops instead of receiving an error response.
        throw e
    } catch (e: Throwable) {
        // 接口异常时转换为统一响应。
        LogUtil.e("HttpRepo", ListCallErrorMessage(e))
        ApiException.build(e).toResponse<MusicStyleAssetsListResponse>()
    }
    if (response.code != 401) {
        // Successes and non-401 errors pass straight through; no refresh is attempted.
        return response
    }
    val refreshed = AccountManager.refreshTokenWithLock()
    if (!refreshed) {
        LogUtil.e("HttpRepo", ListRefreshFailedMessage(ignoreAuthError))
        if (!ignoreAuthError) {
            // With ignoreAuthError true the failure is only logged and the caller deals with the
            // 401.
            AccountManager.openLoginPage()
        }
    }
    val afterRefresh = if (!refreshed) {
        // No request is made here because the token could not be refreshed.
        BaseResponse<MusicStyleAssetsListResponse>(401, null, "", "", 0L)
    } else {
        withContext(Dispatchers.IO) {
            // The retry runs on the IO dispatcher and converts every Throwable but a cancellation to
            // a response.
            try {
                HttpRepository.service.getMusicStyleAssetsList(HttpRepository.defaultHeader, request)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // 刷新后的重试同样做统一异常转换，保证调用方拿到标准响应。
                LogUtil.e("HttpRepo", ListRefreshErrorMessage(e))
                ApiException.build(e).toResponse<MusicStyleAssetsListResponse>()
            }
        }
    }
    // Example: first call 401, refresh succeeds, retry fails; the caller then receives the first
    // 401 response, not the retry's.
    return if (afterRefresh.isSuccess) {
        afterRefresh
    } else {
        response
    }
}
