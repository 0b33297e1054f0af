/*
 * Sends the reset password request with the repo headers; any throwable is turned into a response
 * by ApiException, so callers read the code instead of catching.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.resetPasswordRequestCall(request: ResetPasswordRequest): BaseResponse<Unit> {
    return try {
        service.resetPassword(headers, request)
    }catch (t: Throwable){
        val apiException = ApiException.build(t)
        apiException.toResponse()
    }
}
