/*
 * Makes a single config-list call with the caller's headers and a request that is already built.
 * It returns the service's response, which maps string keys to detail entries.
 */
package com.syralix.application.httpcommon.http

import com.syralix.application.httpcommon.http.entites.ConfigKey
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.ConfigKeyResponseDetail
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException

suspend fun splashDurationConfigCall(
    defaultHeader: HashMap<String, String>,
    request: BaseRequest<List<ConfigKey>>
): BaseResponse<Map<String, ConfigKeyResponseDetail>> {
    // Rethrows a cancellation. Every other failure comes back as an ApiException response, and no
    // 401 refresh or retry is attempted.
    return try {
        HttpRepository.service.getConfigList(
            defaultHeader,
            request
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps structured cancellation intact. Swallowing it would let a cancelled
        // coroutine carry on as if it had received an ordinary error response.
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo") { "refreshToken error: ${e.message}" }
        // 捕获异常，封装为统一结构
        val apiException = ApiException.build(e)
        // Success and failure share the BaseResponse type, so callers must check the response code
        // rather than expect an exception.
        apiException.toResponse()
    }
}
