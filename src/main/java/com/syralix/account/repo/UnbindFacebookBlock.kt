/*
 * Calls the unbind-Facebook endpoint with the repo's headers and turns any thrown error into a
 * response through ApiException.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

internal class UnbindFacebookBlock(private val repo: HttpRepo) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        return try {
            repo.service.unbindFacebook(repo.headers)
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
