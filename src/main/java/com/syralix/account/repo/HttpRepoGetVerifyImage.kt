/*
 * Fetches the verification image through callApi, so a 401 gets one token refresh and retry.
 */
package com.syralix.account.repo

import com.syralix.account.base.ioCoroutine
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.VerifyCodeResponse

suspend fun HttpRepo.getVerifyImage(): BaseResponse<VerifyCodeResponse> = callApi {
    getVerifyImageRequest(ioCoroutine)
}
