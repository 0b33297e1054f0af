/*
 * Sends a verify-code login with the repo's headers unchanged, and turns any thrown error into a
 * response through ApiException.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

/**
 * [登录]通过验证码登录
 */
suspend fun HttpRepo.loginByVerifyCodeCall(
    scope: CoroutineScope,
    code:LoginRequest.LoginByVerifyCode
): BaseResponse<LoginResponse> {
    // Unlike the other login calls, this one has no 401 refresh or retry.
    return try {
        service.login(
            headers,
            code
        )
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
