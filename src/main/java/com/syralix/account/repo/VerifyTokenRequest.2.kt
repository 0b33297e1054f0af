package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

@Suppress("NAME_SHADOWING")
internal suspend fun HttpRepo.verifyTokenRequest(
    token : LoginRequest.VerifyToken
) : BaseResponse<LoginResponse> {
    // Exceptions become an error response here, so the verify call never throws to its caller.
    return try {
        service.verifyToken(headers, token)
    } catch (e : Throwable) {
        ApiException.build(e).toResponse()
    }
}
