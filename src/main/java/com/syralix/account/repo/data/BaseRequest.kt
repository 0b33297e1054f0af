/*
 * Generic request envelope that pairs a body with a sign and timestamp, plus a helper that drops a
 * response's data and keeps only its code and message.
 */
package com.syralix.account.repo.data

data class BaseRequest<T>(
    val sign: String,
    val timestamp: Long,
    val body: T
)

fun BaseResponse<*>.toResultResponse(): ResultResponse {
    return ResultResponse(code, msg)
}
