/*
 * Sends a snack login once through callRepo's service and converts any thrown error into a
 * response with ApiException. A 401 here gets no refresh, retry or token invalidation.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.loginBySnackRequest(
    callRepo: HttpRepo, request: LoginRequest.SnackLoginRequest
): BaseResponse<LoginResponse> {
    return try {
        callRepo.service.login(callRepo.headers, request)
    } catch (t: Throwable) {
        ApiException.build(t).toResponse()
    }
}
