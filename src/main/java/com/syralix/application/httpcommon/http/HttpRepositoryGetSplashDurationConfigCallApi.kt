/*
 * Sends the config-list request and recovers once from an expired token. Failures of the first
 * call, except cancellation, become an error BaseResponse, and a response with code 401 starts a
 * locked token refresh. After a successful refresh the same header map and body are sent again on
 * Dispatchers.IO; otherwise the login page opens unless ignoreAuthError is true. The retry's
 * response is returned only if it succeeds.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.ConfigKey
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigKeyResponseDetail
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * callApi: API调用
 */
private suspend fun HttpRepository.getSplashDurationConfigCallApi(
    ignoreAuthError: Boolean,
    header: HashMap<String, String>,
    body: BaseRequest<List<ConfigKey>>
): BaseResponse<Map<String, ConfigKeyResponseDetail>> {
    val resp = try {
        service.getConfigList(header, body)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of receiving an error
        // response.
        if (e is CancellationException) throw e
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }

    // 非 401 直接返回
    if (resp.code != 401) return resp

    // 刷新token
    val reqResp: BaseResponse<Map<String, ConfigKeyResponseDetail>> = AccountManager.refreshTokenWithLock().let {
        // 刷新成功
        if (it) {
            // The retry reuses the header map passed in; it is not rebuilt here after the refresh.
            withContext(Dispatchers.IO) {
                getSplashDurationConfigRetry(header, body)
            }
        } else {
            LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
            if (!ignoreAuthError)
                AccountManager.openLoginPage()
            // This 401 response never passes isSuccess, so the caller ends up with the first 401
            // response.
            BaseResponse(401, null, "", "", 0L)
        }
    }
    //retry 接口刷新成功，返回接口装填，失败，返回之前的状态
    return if (reqResp.isSuccess()) reqResp else resp
}

/**
 * 刷新 token 成功后重新请求配置列表。
 */
private suspend fun HttpRepository.getSplashDurationConfigRetry(
    header: HashMap<String, String>,
    body: BaseRequest<List<ConfigKey>>
): BaseResponse<Map<String, ConfigKeyResponseDetail>> {
    return try {
        service.getConfigList(header, body)
    } catch (e: Throwable) {
        // A failed retry, thrown or returned, makes the caller fall back to the first 401
        // response.
        if (e is CancellationException) throw e
        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
        ApiException.build(e).toResponse()
    }
}
