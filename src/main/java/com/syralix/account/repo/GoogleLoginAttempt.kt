/*
 * Sends one Google login request with an English Accept-Language header, and returns any thrown
 * error as a response rather than throwing it.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.googleLoginAttempt(loginByGoogle: LoginRequest.LoginByGoogle): BaseResponse<LoginResponse> {
    return try {
        // Copied so that the extra header stays out of the shared headers map.
        val header = headers.toMutableMap()
        header.put("Accept-Language", "en")
        service.login(header, loginByGoogle)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
