/*
 * Wraps the plain result of an api block in a BaseResponse with HttpConst.CODE_OK; a thrown error
 * is printed and converted through ApiException, with no 401 handling.
 */
package com.syralix.account.repo

import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.exception.ApiException
import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.callApiWithoutAuth(
    api: suspend CoroutineScope.() -> T
): BaseResponse<T> {
    return try {
        BaseResponse(
            HttpConst.CODE_OK, api(), "", "", 0
        )
    } catch (e: Throwable) {
        e.printStackTrace()
        ApiException.build(e).toResponse()
    }
}
