/*
 * Sends an SMS ticket request and handles a 401 reply. Unless ignoreAuthError is set, it refreshes
 * the token through refreshTokenWithLock and retries once, while any other status is returned
 * unchanged. onTokenInvalid is called when auth errors are ignored, when the refresh fails, or
 * when the retry also returns 401.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.TicketRequest
import kotlinx.coroutines.CoroutineScope

internal suspend fun HttpRepo.ticketBySmsCallApi(
    scope: CoroutineScope,
    ignoreAuthError: Boolean,
    req: TicketRequest
): BaseResponse<String> {
    val token = accountToken?.token
    val response = getTicketBySmsRequest(req)
    if (response.code != 401) {
        return response
    }
    Log.e(TAG, "callApi: 401")
    if (ignoreAuthError) {
        onTokenInvalid()
        return response
    }
    val refreshResponse = refreshTokenWithLock(token)
    if (!refreshResponse.isSuccess) {
        Log.e(TAG, "callApi: refresh token failed")
        onTokenInvalid()
        return response
    }
    Log.i(TAG, "callApi: refresh token success")
    Log.d(TAG, "callApi: start request again")
    val response2 = getTicketBySmsRequest(req)
    if (response2.isSuccess) {
        Log.i(TAG, "callApi: request again success")
        return response2
    }
    if (response2.code == 401) {
        Log.e(TAG, "callApi: 401 again")
        onTokenInvalid()
    }
    // A retry that fails with a status other than 401 is returned without calling onTokenInvalid.
    return response2
}
