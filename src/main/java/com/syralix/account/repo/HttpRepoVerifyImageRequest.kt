/*
 * Fetches a verification image. Any throwable from the service call is turned into a BaseResponse
 * by ApiException, so callers read its code rather than catching.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.VerifyCodeResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

suspend fun HttpRepo.getVerifyImageRequest(scope: CoroutineScope): BaseResponse<VerifyCodeResponse> =
    try {
        this.service.getVerifyImage()
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
