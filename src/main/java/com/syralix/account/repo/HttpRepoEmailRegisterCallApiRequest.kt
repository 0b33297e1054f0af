/*
 * Performs the email registration request through repo.service with the repo headers and the given
 * EmailRegisterRequest. Any thrown Throwable is converted into a BaseResponse built by
 * ApiException.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.RegisterResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

internal class HttpRepoEmailRegisterCallApiRequest(private val scope: CoroutineScope, private val repo: HttpRepo, private val request: EmailRegisterRequest) {
    suspend operator fun invoke(): BaseResponse<RegisterResponse> {
        return try {
            repo.service.emailRegister(repo.headers, request)
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
