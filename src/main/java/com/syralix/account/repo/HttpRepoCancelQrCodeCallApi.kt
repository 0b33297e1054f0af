/*
 * Cancels a QR code call by running callRepo's cancelQrCodeCall inside this repo's callApi,
 * passing ignoreAuthError through unchanged.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse

suspend fun HttpRepo.cancelQrCodeCallApi(
    ignoreAuthError: Boolean,
    callRepo: HttpRepo,
    request: Map<String, String>
): BaseResponse<Unit> {
    return callApi(ignoreAuthError) {
        callRepo.cancelQrCodeCall(request)
    }
}
