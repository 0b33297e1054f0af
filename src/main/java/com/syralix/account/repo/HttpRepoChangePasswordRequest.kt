/*
 * Sends a password change to the service using this repo's shared headers.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ChangePasswordRequest
import com.syralix.account.repo.exception.ApiException

suspend fun HttpRepo.changePasswordRequest(request: ChangePasswordRequest): BaseResponse<Unit> {
    return try {
        service.changePassword(headers, request)
    } catch (e: Throwable) {
        // Any Throwable is mapped through ApiException into a BaseResponse, so callers get a value
        // rather than an exception.
        ApiException.build(e).toResponse()
    }
}
