/*
 * Signs a music-collection search request and sends it through
 * callApiMusicStyleSearchCollectionList, returning that call's response. The signature combines
 * the sign key in response.data, a timestamp and the body serialized to JSON.
 */
package com.syralix.application.httpcommon.http

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.BaseRequest
import com.syralix.application.httpcommon.http.entites.SignKeyResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleSearchCollectionRequest
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 功能：搜索音乐收藏
 */
suspend fun signedMusicStyleSearchCollectionCall(response: SignKeyResponse,
                                                     body: MusicStyleSearchCollectionRequest
): BaseResponse<MusicStyleChannelListResponse> {
     // Read once, so the timestamp that is signed and the one sent in BaseRequest are the same
     // value.
     val timestamp = System.currentTimeMillis()
     val sign = HttpRepository.makeSignStr(response.data, timestamp, Util.toJsonString(body, false, false, true))
     val request = BaseRequest(sign, timestamp, body)
     LogUtil.d("HttpRepo", CallApiLogMessage)
     // NonCancellable keeps the request running on the IO dispatcher even if the calling coroutine
     // is cancelled.
     return withContext(Dispatchers.IO + NonCancellable) {
          callApiMusicStyleSearchCollectionList(
               false,
               request
          )
     }
}
