/*
 * Fetches user info with the repo headers. Any throwable becomes a BaseResponse through
 * ApiException, so callers check the code instead of catching.
 */
package com.syralix.account.repo

import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

internal suspend fun HttpRepo.getUserInfoRequest(scope: CoroutineScope): BaseResponse<UserInfo> {
    return try {
        this.service.getUserInfo(this.headers)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
