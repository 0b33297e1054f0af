/*
 * Calls the validation endpoint with the repo's headers and converts any thrown error into a
 * BaseResponse through ApiException instead of letting it propagate.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.EmailValidationRequest
import com.syralix.account.repo.exception.ApiException

@Suppress("NAME_SHADOWING")
internal suspend fun HttpRepo.validationByEmailRequest(
    request : EmailValidationRequest
) : BaseResponse<String> {
    return try {
        service.validationByEmail(headers, request)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
