/*
 * Sends an email change to the service using this repo's shared headers.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ChangeEmailRequest
import com.syralix.account.repo.exception.ApiException

suspend fun HttpRepo.changeEmailRequest(request: ChangeEmailRequest): BaseResponse<Unit> {
    return try {
        service.changeEmail(headers, request)
    } catch (e: Throwable) {
        // Any Throwable is mapped through ApiException into a BaseResponse, so this returns a
        // value rather than throwing.
        ApiException.build(e).toResponse()
    }
}
