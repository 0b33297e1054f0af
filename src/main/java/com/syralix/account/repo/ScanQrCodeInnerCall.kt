/*
 * Sends the request map to scanQrCode with the shared headers, and turns any thrown error into a
 * BaseResponse instead.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

internal suspend fun HttpRepo.scanQrCodeInnerCall(request: Map<String, String>): BaseResponse<Unit> {
    return try {
        service.scanQrCode(headers, request)
    } catch (e: Throwable) {
        ApiException.build(e).toResponse()
    }
}
