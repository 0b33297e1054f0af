/*
 * Sends the phone-number login with the owner's service and headers and never throws, because any
 * thrown error is turned into a BaseResponse by ApiException.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

internal suspend fun HttpRepo.fusionLoginRequest(
    scope: CoroutineScope,
    owner: HttpRepo,
    request: LoginRequest.PhoneNumberLogin
): BaseResponse<LoginResponse> {
    return try {
        owner.service.login(owner.headers, request)
    } catch (throwable: Throwable) {
        // The caller then reads the code on this built response just as it would on a server
        // reply.
        ApiException.build(throwable).toResponse()
    }
}
