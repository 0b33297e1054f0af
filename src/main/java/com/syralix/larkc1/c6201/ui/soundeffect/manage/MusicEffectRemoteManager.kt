/*
 * Implements IMusicEffectRemoteManager by passing each request body unchanged to HttpRepository
 * and returning its BaseResponse as-is. It adds no caching, retry or error mapping, so callers
 * must check the response themselves.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.manage

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse

class MusicEffectRemoteManager : IMusicEffectRemoteManager {
    /**
     * HttpRepository is referenced directly as an object, so every instance of this manager
     * delegates to the same repository.
     */
    private val httpRepo = HttpRepository

    /**
     * 获取音效频道列表
     */
    override suspend fun getMusicEffectChannelList(body: MusicStyleChannelListRequest): BaseResponse<MusicStyleChannelListResponse> {
        return httpRepo.getMusicEffectChannelList(body)
    }

    /**
     * 获取音效列表
     */
    override suspend fun getMusicEffectList(body: MusicStyleAssetsListRequest): BaseResponse<MusicStyleAssetsListResponse> {
        return httpRepo.getMusicEffectList(body)
    }
}
