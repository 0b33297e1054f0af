/*
 * Sends the password ticket call with the repo headers; any Throwable becomes a response through
 * ApiException instead of propagating.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.getTicketByPasswordRequest(
    request: Map<String, String>
): BaseResponse<String> {
    return try {
        service.getTicketByPassword(headers, request)
    } catch (t: Throwable) {
        ApiException.build(t).toResponse()
    }
}
