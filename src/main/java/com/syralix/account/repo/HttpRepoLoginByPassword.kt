/*
 * The password login overload of login sends loginByPasswordRequest through callApi, so a 401 is
 * refreshed and retried.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse

suspend fun HttpRepo.login(
    request: LoginRequest.LoginByPassword,
): BaseResponse<LoginResponse> = callApi {
    loginByPasswordRequest(request)
}
