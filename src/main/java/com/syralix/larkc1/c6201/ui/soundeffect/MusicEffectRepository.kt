/*
 * Requests the music style category list from MusicEffectRemoteManager with channel and paging
 * values from MusicEffectRequestManager, stores a successful result in SoundHelper and returns it;
 * a failed call returns an empty list.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRemoteManager
import com.syralix.larkc1.c6201.ui.soundeffect.manage.MusicEffectRequestManager
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper

class MusicEffectRepository {
    private val musicStyleManage = MusicEffectRemoteManager()

    /*
    *获取分类数据
    * */
    suspend fun getCategoryList(): MutableList<MusicStyleChannelRows> {
        val request = MusicStyleChannelListRequest(
            MusicEffectRequestManager.musicStyleChannelCode,
            "",
            false,
            MusicEffectRequestManager.musicStylePageNum,
            MusicEffectRequestManager.musicStylePageSize
        )
        val result = musicStyleManage.getMusicEffectChannelList(request)
        return if (result.isSuccess()) {
            // On success, data must be non-null; a null here would throw.
            val list = result.data!!.rows
            SoundHelper.setCategoryList(list)
            // toMutableList returns a new list, so caller edits do not change the list given to
            // SoundHelper.
            return list.toMutableList()
        } else {
            // On failure SoundHelper keeps whatever list it held before.
            mutableListOf<MusicStyleChannelRows>()
        }
    }
}
