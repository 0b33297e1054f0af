/*
 * Posts the email-code request with the repo headers, converting a thrown error into a response
 * through ApiException instead of propagating it.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

suspend fun HttpRepo.sendEmailCodeRequest(request: Map<String, String>): BaseResponse<Unit> {
    return try {
        service.sendEmailCode(headers, request)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
