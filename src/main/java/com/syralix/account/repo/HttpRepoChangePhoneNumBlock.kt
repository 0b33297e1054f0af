/*
 * Wraps the change-phone-number service call so that any Throwable it raises becomes a
 * BaseResponse through ApiException instead of reaching the caller.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ChangePhoneNumRequest
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

class HttpRepoChangePhoneNumBlock(val scope: CoroutineScope,
                                  val owner: HttpRepo,
                                  val request: ChangePhoneNumRequest,
) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        return try {
            owner.service.changePhoneNum(owner.headers, request)
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
