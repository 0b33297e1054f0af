/*
 * Binds the account to a device with the same flow: one request, and only a 401 leads to a locked
 * token refresh. A failed refresh opens the login page unless ignoreAuthError is true, then
 * returns a new 401. A successful refresh repeats the request on Dispatchers.IO, reading
 * HttpRepository.accountHeaders again.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.device.DeviceBindRequest
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * @description 账号与device绑定
 */
suspend fun bindDeviceCallApi(
    ignoreAuthError: Boolean,
    deviceBindRequest: DeviceBindRequest
): BaseResponse<String> {
    val remoteRes = try {
        HttpRepository.service.bindDevice(
            HttpRepository.accountHeaders,
            deviceBindRequest
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }
    // Any other code, including error responses built from caught exceptions, is returned
    // unchanged without a retry.
    if (remoteRes.code != 401) {
        return remoteRes
    }
    val isRefreshToken = AccountManager.refreshTokenWithLock()
    return if (!isRefreshToken) {
        LogUtil.e("HttpRepo") { "refreshToken failed whether not jump login = $ignoreAuthError" }
        if (!ignoreAuthError) {
            AccountManager.openLoginPage()
        }
        BaseResponse<String>(401, null, "", "", 0L)
    } else {
        withContext(Dispatchers.IO) {
            try {
                HttpRepository.service.bindDevice(
                    HttpRepository.accountHeaders,
                    deviceBindRequest
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Logs through a RefreshTokenErrorMessage supplier, which formats the exception's
                // message.
                LogUtil.e("HttpRepo", RefreshTokenErrorMessage(e))
                ApiException.build(e).toResponse()
            }
        }
    }.let {
        // 重试失败时返回第一次请求的结果
        if (it.isSuccess()) it else remoteRes
    }
}
