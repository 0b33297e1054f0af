/*
 * Submits an email change by running callRepo's changeEmailRequest inside this repo's callApi,
 * with ignoreAuthError passed through unchanged.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.ChangeEmailRequest

suspend fun HttpRepo.changeEmailCallApi(
    ignoreAuthError: Boolean,
    callRepo: HttpRepo,
    request: ChangeEmailRequest
): BaseResponse<Unit> {
    return callApi(ignoreAuthError) {
        callRepo.changeEmailRequest(request)
    }
}
