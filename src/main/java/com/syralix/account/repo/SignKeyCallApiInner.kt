/*
 * Returns the sign key, serving it from repo.signKey once cached and fetching it from the service
 * otherwise.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

class SignKeyCallApiInner(
    private val scope: CoroutineScope,
    private val repo: HttpRepo,
) {

    suspend operator fun invoke(): BaseResponse<String> {
        return try {
            // A cached key comes back as a success response with HttpConst.CODE_OK, and no request
            // is made.
            repo.signKey?.let { return BaseResponse(HttpConst.CODE_OK, it, "", "", 0L) }
            val resp = repo.service.getSignKey()
            // Only a successful fetch fills the cache, so a failed one is tried again on the next
            // call.
            if (resp.isSuccess()) {
                repo.signKey = resp.data
            }
            resp
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
