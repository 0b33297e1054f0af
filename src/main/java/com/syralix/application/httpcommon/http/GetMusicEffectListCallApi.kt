/*
 * Calls the music style assets list endpoint and, on a 401, refreshes the token once and retries
 * with the same signed request through getMusicEffectListRetry. Failures other than cancellation
 * are logged and turned into an error BaseResponse through ApiException. If the refresh fails, the
 * login page opens unless ignoreAuthError is set.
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
 * 获取音效风格列表。
 */
internal suspend fun getMusicEffectListCallApi(
    ignoreAuthError: Boolean,
    request: BaseRequest<MusicStyleAssetsListRequest>,
): BaseResponse<MusicStyleAssetsListResponse> {
    val resp = try {
        HttpRepository.service.getMusicStyleAssetsList(HttpRepository.defaultHeader, request)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") {
            "callApi: e = ${e.message}"
        }
        ApiException.build(e).toResponse()
    }
    // accessToken 过期，需要重发 refreshToken 获取最新的 token，然后重试一次。
    if (resp.code == 401) {
        val refreshToken = AccountManager.refreshTokenWithLock()
        val refreshResp: BaseResponse<MusicStyleAssetsListResponse> = if (refreshToken) {
            withContext(Dispatchers.IO) {
                getMusicEffectListRetry(request)
            }
        } else {
            LogUtil.e("HttpRepo") {
                "refreshToken failed whether not jump login = $ignoreAuthError"
            }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            // This placeholder 401 is used only for the success check below; the original resp is
            // what gets returned.
            BaseResponse(401, null, "", "", 0L)
        }
        // If the retry also fails, the first response is returned, not the retry's result.
        if (refreshResp.isSuccess()) {
            return refreshResp
        }
    }
    return resp
}
