/*
 * Sends the SMS ticket call with the repo headers; any Throwable is turned into a BaseResponse
 * through ApiException instead of propagating.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.getTicketBySmsRequest(
    request: TicketRequest
): BaseResponse<String> {
    return try {
        service.getTicketBySms(headers, request)
    } catch (t: Throwable) {
        ApiException.build(t).toResponse()
    }
}
