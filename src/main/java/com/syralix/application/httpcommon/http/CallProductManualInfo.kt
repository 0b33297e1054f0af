/*
 * Fetches instrument info for a product manual by passing the whole BaseRequest wrapper along with
 * the account headers. Every exception except cancellation is logged and converted by
 * ApiException, so callers get a BaseResponse instead of a throw. A 401 triggers one token refresh
 * under AccountManager's lock. A failed refresh opens the login page unless ignoreAuthError is
 * set, and a successful refresh sends the request a second time on Dispatchers.IO.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoRequest
import com.syralix.application.httpcommon.http.entites.ProductManualInfoResponse
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun callProductManualInfo(
    ignoreAuthError: Boolean,
    request: BaseRequest<ProductManualInfoRequest>
): BaseResponse<ProductManualInfoResponse> {
    val response = try {
        HttpRepository.service.getInstrumentInfo(HttpRepository.accountHeaders, request)
    } catch (e: Throwable) {
        if (e is CancellationException) {
            throw e
        }

        LogUtil.e("HttpRepo") {
            "callApi: e = ${e.message}"
        }
        ApiException.build(e).toResponse()
    }

    if (response.code == 401) {
        val ret = AccountManager.refreshTokenWithLock()
        // With ignoreAuthError true, a failed refresh is only logged and no login page is shown.
        val refreshResponse: BaseResponse<ProductManualInfoResponse> = if (!ret) {
            LogUtil.e("HttpRepo") {
                "refreshToken failed whether not jump login = $ignoreAuthError"
            }
            if (!ignoreAuthError) {
                AccountManager.openLoginPage()
            }
            // This 401 placeholder carries null data and only serves the isSuccess check below;
            // when that check is false, the first response is returned instead.
            BaseResponse(401, null, "", "", 0L)
        } else {
            // retry once with the refreshed token
            withContext(Dispatchers.IO) {
                try {
                    HttpRepository.service.getInstrumentInfo(HttpRepository.accountHeaders, request)
                } catch (e: Throwable) {
                    // Cancellation during the retry is rethrown, just as it is for the first call.
                    if (e is CancellationException) throw e
                    LogUtil.e("HttpRepo") {
                        "refreshToken error: ${e.message}"
                    }
                    ApiException.build(e).toResponse()
                }
            }
        }

        // For example, if the first call gives 401 and the refresh works, a retry that passes
        // isSuccess is returned; if the retry gives 500, the caller receives the first 401.
        return if (refreshResponse.isSuccess) {
            refreshResponse
        } else {
            response
        }
    } else {
        return response
    }
}
