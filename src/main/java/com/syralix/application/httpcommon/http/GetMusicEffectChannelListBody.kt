/*
 * Builds a signed request for the music effect channel list and sends it on the IO dispatcher. The
 * sign is made from the sign key response data, a timestamp and a JSON form of the request body.
 * The same timestamp is stored in the wrapper, so the sign and the timestamp field match.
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

/**
 * 获取音效频道列表
 * @param channelListRequest MusicStyleChannelListRequest  请求参数
 * @param channelListResponse SignKeyResponse signKey响应数据
 */
suspend fun getMusicEffectChannelListBody(
    channelListResponse: SignKeyResponse,
    channelListRequest: MusicStyleChannelListRequest
): BaseResponse<MusicStyleChannelListResponse> {
    // The time is read once and used for both the sign and the timestamp field; reading it twice
    // could make them differ.
    val timeStamp = System.currentTimeMillis()
    val baseRequest = BaseRequest(
        sign = HttpRepository.makeSignStr(
            channelListResponse.data,
            timeStamp,
            Util.toJsonString(channelListRequest, false, false, true)
        ),
        timestamp = timeStamp,
        body = channelListRequest
    )
    LogUtil.d("HttpRepo") {
        "callApi"
    }
    // With NonCancellable, the network call runs to completion even if the caller is cancelled,
    // and IO keeps the blocking work off the caller's thread.
    return withContext(Dispatchers.IO + NonCancellable) {
        getMusicEffectChannelListCallApi(false, baseRequest)
    }
}
