/*
 * Cancels a QR code through the service with the repo headers; thrown errors come back as error
 * responses, with no token refresh.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

suspend fun HttpRepo.cancelQrCodeCall(request: Map<String, String>): BaseResponse<Unit> {
    return try {
        service.cancelQrCode(headers, request)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
