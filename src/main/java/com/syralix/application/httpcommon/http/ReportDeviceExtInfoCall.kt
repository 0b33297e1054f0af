/*
 * Sends a device extension info report and retries it once after a token refresh when the server
 * answers 401. Thrown errors other than cancellation become error responses. If the refresh fails,
 * no retry is made, and the login page opens unless ignoreAuthError is set.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.device.DevExtInfoListRequest
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reportDeviceExtInfoCall(
    ignoreAuthError: Boolean,
    body: DevExtInfoListRequest
): BaseResponse<String> {
    val response = try {
        HttpRepository.service.reportDeviceExtInfo(HttpRepository.accountHeaders, body)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo"){"callApi: e = ${e.message}"}
        ApiException.build(e).toResponse()
    }
    // Any code other than 401 returns at once, including error responses built from exceptions.
    if (response.code != 401) {
        return response
    }
    val result = AccountManager.refreshTokenWithLock()
    val refreshResponse = if (!result) {
        LogUtil.e("HttpRepo"){"refreshToken failed whether not jump login = $ignoreAuthError"}
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
        BaseResponse<String>(401, null, "", "", 0L)
    } else {
        // The retry runs on the IO dispatcher and reads accountHeaders again after the refresh.
        withContext(Dispatchers.IO) {
            try {
                HttpRepository.service.reportDeviceExtInfo(HttpRepository.accountHeaders, body)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtil.e("HttpRepo"){"refreshToken error: ${e.message}"}
                ApiException.build(e).toResponse()
            }
        }
    }
    // If the retry does not succeed, the caller gets the first response, which at this point
    // always has code 401, not the retry's error.
    return if (refreshResponse.isSuccess) {
        refreshResponse
    } else {
        response
    }
}
