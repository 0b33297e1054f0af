/*
 * Sends the user info with the repo's headers, and turns anything thrown into a response through
 * ApiException, so callers get a BaseResponse rather than an exception.
 */
package com.syralix.account.repo

import com.syralix.account.data.BasicUserInfo
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

class UpdateUserInfoCall(
    private val scope: CoroutineScope,
    private val repo: HttpRepo,
    private val info: BasicUserInfo,
) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        return try {
            repo.service.updateUserInfo(repo.headers,info)
        }catch (t:Throwable){
            ApiException.build(t).toResponse()
        }
    }
}
