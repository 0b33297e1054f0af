/*
 * Calls the official assets detail endpoint and, only when the first reply has code 401, refreshes
 * the token through AccountManager and retries once. Exceptions other than cancellation are turned
 * into responses by ApiException, so callers get a BaseResponse rather than a thrown error. If the
 * refresh fails, the login page opens unless ignoreAuthError is set, and no retry is made.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicOfficialAssetsDetailRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsDetailResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求素材详情接口，并在 401 场景下刷新 Token 后重试。
 */
suspend fun fetchMusicStyleAssetsDetail(
    ignoreAuthError: Boolean,
    request: BaseRequest<MusicOfficialAssetsDetailRequest>,
): BaseResponse<MusicStyleAssetsDetailResponse> {
    val response = try {
        HttpRepository.service.getMusicOfficialAssetsDetail(HttpRepository.defaultHeader, request)
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of becoming an error response.
        throw e
    } catch (e: Throwable) {
        // 接口异常时转换为统一响应。
        LogUtil.e("HttpRepo", DetailCallErrorMessage(e))
        ApiException.build(e).toResponse<MusicStyleAssetsDetailResponse>()
    }
    // Any code but 401, including a converted exception, is returned without a refresh.
    if (response.code != 401) {
        return response
    }
    val refreshed = AccountManager.refreshTokenWithLock()
    if (!refreshed) {
        LogUtil.e("HttpRepo", DetailRefreshFailedMessage(ignoreAuthError))
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
    }
    val afterRefresh = if (!refreshed) {
        BaseResponse<MusicStyleAssetsDetailResponse>(401, null, "", "", 0L)
    } else {
        // Only the retry moves to the IO dispatcher; the first call runs in the caller's context.
        withContext(Dispatchers.IO) {
            // The retry rethrows a cancellation and turns any other Throwable into a response.
            try {
                HttpRepository.service.getMusicOfficialAssetsDetail(HttpRepository.defaultHeader, request)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // 刷新后的重试同样做统一异常转换，保证调用方拿到标准响应。
                LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                ApiException.build(e).toResponse<MusicStyleAssetsDetailResponse>()
            }
        }
    }
    // A retry that is not successful is dropped, so the caller gets the first response, whose code
    // here is always 401.
    return if (afterRefresh.isSuccess) {
        afterRefresh
    } else {
        response
    }
}
