/*
 * Deletes the account for the given ticket request and returns failures as a response instead of
 * throwing.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.AccountTicketRequest
import com.syralix.account.repo.exception.ApiException

suspend fun HttpRepo.callUnregister(request: AccountTicketRequest): BaseResponse<Unit> {

    return try {

        service.unregister(headers, request).apply {
            // Only a successful response calls onAccountDeleted.
            if (isSuccess()) onAccountDeleted()
        }

    } catch (exception: Throwable) {

        ApiException.build(exception).toResponse()
    }
}
