/*
 * Fetches device bind details through HttpRepository's service with the account headers, and turns
 * any failure other than cancellation into an error response via ApiException. A 401 code triggers
 * one token refresh under a lock and a single retry. If the refresh fails, the login page opens
 * unless ignoreAuthError is set. Only a successful retry replaces the first response.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailRequest
import com.syralix.application.httpcommon.http.entites.device.DeviceBindDetailResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun getDeviceBindDetailInfo(
    ignoreAuthError: Boolean,
    body: DeviceBindDetailRequest
): BaseResponse<DeviceBindDetailResponse> {
    val result: BaseResponse<DeviceBindDetailResponse> = try {
        HttpRepository.service.getDeviceBindDetails(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed and reported as an API error.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }
    val needAuth = result.code == 401
    if (!needAuth) {
        return result
    }
    // On 401, refresh the token and retry the request once
    val refreshResult = AccountManager.refreshTokenWithLock()
    val refreshDeviceBindResult: BaseResponse<DeviceBindDetailResponse> = if (refreshResult) {
        withContext(Dispatchers.IO) {
            try {
                HttpRepository.service.getDeviceBindDetails(HttpRepository.accountHeaders, body)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
                ApiException.build(e).toResponse()
            }
        }
    } else {
        LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
        // This local 401 only feeds the success check below; the caller still receives the first
        // result.
        BaseResponse(401, null, "", "", 0)
    }
    if (refreshDeviceBindResult.isSuccess) {
        return refreshDeviceBindResult
    }
    // Example: the first call returns 401, the refresh succeeds, and the retry returns a
    // non-success code, so the original 401 response is returned.
    return result
}
