/*
 * Posts the email login with the repo headers; a Throwable from the call becomes a BaseResponse
 * through ApiException instead of propagating to callApi.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.loginByEmailRequest(
    request: LoginRequest.LoginByEmail
): BaseResponse<LoginResponse> = try {
    service.login(headers, request)
} catch (t: Throwable) {
    ApiException.build(t).toResponse()
}
