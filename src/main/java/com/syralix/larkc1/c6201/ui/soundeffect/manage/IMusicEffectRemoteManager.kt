/*
 * Abstracts the network calls for sound effects. One call fetches effect assets and the other
 * fetches effect channels, and each wraps its payload in BaseResponse. Both are suspend functions,
 * so they must be called from a coroutine.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.manage

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse

interface IMusicEffectRemoteManager {
    suspend fun getMusicEffectList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse>

    suspend fun getMusicEffectChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse>
}
