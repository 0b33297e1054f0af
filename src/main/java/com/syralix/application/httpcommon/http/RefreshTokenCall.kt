package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import com.syralix.util.LogUtil
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Any failure but a cancellation, including a failed cast to BaseResponse, comes back as an error
 * response built from the exception rather than being thrown.
 */
internal suspend inline fun CoroutineScope.refreshTokenCall(
    crossinline api: suspend CoroutineScope.() -> Any?,
): BaseResponse<*> {
    return try {
        api() as BaseResponse<*>
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        LogUtil.e("HttpRepo"){"refreshToken error: ${e.message}"}
        ApiException.build(e).toResponse<Any?>()
    }
}
