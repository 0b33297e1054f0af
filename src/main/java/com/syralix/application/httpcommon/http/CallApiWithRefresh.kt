/*
 * Runs an API call and, when its response code is 401, refreshes the token under a lock and
 * retries the call once on the IO dispatcher. Thrown errors other than cancellation become error
 * responses. A failed refresh opens the login page unless ignoreAuthError is set.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T : Any> CoroutineScope.callApiWithRefresh(
    api: suspend CoroutineScope.() -> BaseResponse<T>,
    ignoreAuthError: Boolean
): BaseResponse<T> {
    val originResponse = try {
        api.invoke(this)
    } catch (e: CancellationException) {
        // Rethrown so that cancellation still stops the coroutine instead of turning into an error
        // response.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "callApi: e = ${e.message}" }
        ApiException.build(e).toResponse()
    }

    // Only a 401 starts a refresh. Any other code returns unchanged, including error responses
    // built from exceptions.
    if (originResponse.code != 401) {
        return originResponse
    }

    val tokenRefreshed = AccountManager.refreshTokenWithLock()
    val freshCallResponse = if (tokenRefreshed) {
        // Retry the call once with the refreshed token
        withContext(Dispatchers.IO) {
            try {
                api()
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
        BaseResponse<T>(401, null, "", "", 0L)
    }

    // A failed retry gives back the original 401. For example, if the retry returns 500, the
    // caller still sees 401.
    return if (freshCallResponse.isSuccess()) {
        freshCallResponse
    } else {
        originResponse
    }
}
