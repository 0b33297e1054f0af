/*
 * Two ways to call the token verification endpoint, both turning thrown errors into responses
 * through ApiException; only the no-argument one builds its request from stored state and acts on
 * success.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.verifyTokenRequest():BaseResponse<LoginResponse> {
    return try {
        // The refresh token, not the access token, is what gets verified; with none stored an
        // empty string is sent.
        val token = accountToken?.refreshToken ?: ""
        val request = LoginRequest.VerifyToken(token)
        val response = service.verifyToken(headers, request)
        if (response.isSuccess()){
            // A null data field makes this cast throw, and the catch below turns that into an
            // error response.
            val data = response.data as LoginResponse
            if (data.dataType == 1){
                // 登陆成功
                onLoginSuccess(data.result)
            }
        }
        response
    } catch (t: Throwable) {
        val apiException = ApiException.build(t)
        apiException.toResponse()
    }
}

@Suppress("NAME_SHADOWING")
internal suspend fun HttpRepo.verifyTokenRequest(
    token : LoginRequest.VerifyToken
) : BaseResponse<LoginResponse> {
    return try {
        service.verifyToken(headers, token)
    } catch (e : Throwable) {
        ApiException.build(e).toResponse()
    }
}
