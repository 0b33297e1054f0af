/*
 * Calls the logout endpoint and wraps its body in an outer response whose code is
 * HttpConst.CODE_OK, so the server's own result sits in data; any thrown error becomes an error
 * response.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun HttpRepo.logoutCallApiWithoutAuth(scope: CoroutineScope): BaseResponse<BaseResponse<Unit>> {
    return try {
        val data = service.logout(
            headers
        )
        BaseResponse(HttpConst.CODE_OK, data, "", "", 0L)
    } catch (e: Throwable) {
        e.printStackTrace()
        ApiException.build(e).toResponse()
    }
}
