/*
 * Sends the preset sort request with accountHeaders and turns failures other than cancellation
 * into an error BaseResponse. A 401 starts a locked token refresh. If the refresh succeeds,
 * modifyPresetListSortRetry resends the body on Dispatchers.IO and reads accountHeaders again.
 * Otherwise the login page opens unless ignoreAuthError is true.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * callApi: API调用
 */
private suspend fun HttpRepository.modifyPresetListSortCallApi(
    ignoreAuthError: Boolean,
    body: PresetSortListRequest,
): BaseResponse<PresetSortListResponse> {
    val resp = try {
        service.modifyPresetListSort(accountHeaders, body)
    } catch (e: Throwable) {
        // Cancellation must keep propagating, so it is rethrown before any logging.
        if (e is CancellationException) throw e
        LogUtil.e("HttpRepo") { HttpRepositoryModifyPresetListSortLogError(e) }
        // The converted error response then goes through the 401 check like a server reply.
        ApiException.build(e).toResponse()
    }

    // 非 401 直接返回
    if (resp.code != 401) return resp

    // 刷新token
    val reqResp: BaseResponse<PresetSortListResponse> = AccountManager.refreshTokenWithLock().let {
        // 刷新成功
        if (it) {
            withContext(Dispatchers.IO) {
                modifyPresetListSortRetry(body)
            }
        } else {
            LogUtil.e("HttpRepo") { HttpRepositoryModifyPresetListSortRefreshFailedLog(ignoreAuthError) }
            if (!ignoreAuthError)
                AccountManager.openLoginPage()
            // This 401 fails isSuccess, so the first 401 response is returned instead.
            BaseResponse(401, null, "", "", 0L)
        }
    }
    //retry 接口刷新成功，返回接口装填，失败，返回之前的状态
    return if (reqResp.isSuccess()) reqResp else resp
}
