/*
 * Makes one confirmQrCode call with the repo headers and request map, turning any thrown Throwable
 * into an error response via ApiException, so HttpRepoConfirmQrCodeCallApi can inspect its code
 * instead of catching.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException

import kotlinx.coroutines.CoroutineScope

internal class HttpRepoConfirmQrCodeCallApiRequest(private val scope: CoroutineScope, private val repo: HttpRepo, private val request: Map<String, String>) {
    suspend operator fun invoke(): BaseResponse<Unit> {
        return try {
            repo.service.confirmQrCode(repo.headers, request)
        } catch (e: Throwable) {
            ApiException.build(e).toResponse()
        }
    }
}
