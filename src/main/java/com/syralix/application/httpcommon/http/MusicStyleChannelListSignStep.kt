/*
 * Signs a channel list request body with a sign key and the current time, then sends it through
 * MusicStyleChannelListCallApi. A 401 there leads to a token refresh, a retry, or the login page.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class MusicStyleChannelListSignStep(
    private val body: MusicStyleChannelListRequest,
) {
    suspend operator fun invoke(signKeyResponse: SignKeyResponse): BaseResponse<MusicStyleChannelListResponse> {
        // The same timestamp goes into the signature and the request, so they must agree.
        val timestamp = System.currentTimeMillis()
        val signStr = HttpRepository.makeSignStr(
            signKeyResponse.data,
            timestamp,
            Util.toJsonString(body, false, false, true),
        )

        val request = BaseRequest(
            signStr,
            timestamp,
            body,
        )

        LogUtil.d("HttpRepo") {
            "getMusicStyleChannelList Accept-Language : ${HttpRepository.defaultHeader["Accept-Language"]}"
        }
        LogUtil.d("HttpRepo") { "callApi" }

        // NonCancellable lets the request, any token refresh and the retry finish even if the
        // caller is cancelled; the work runs on the IO dispatcher.
        val result = withContext(
            Dispatchers.IO + NonCancellable,
            { MusicStyleChannelListCallApi(request, ignoreAuthError = false)() },
        )

        return result
    }
}
