/*
 * Sends one third-party login request with the shared headers unchanged, and returns any thrown
 * error as a response rather than throwing it.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.snackThirdLoginAttempt(loginRequest: LoginRequest.SnackThirdLoginRequest): BaseResponse<LoginResponse> {
    return try {
        service.login(headers, loginRequest)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
