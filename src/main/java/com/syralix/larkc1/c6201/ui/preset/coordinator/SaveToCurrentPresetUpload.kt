/*
 * Re-uploads the current preset in place as a custom preset and keeps its id and name. It takes
 * the runtime copy or the caller's data, stamps the account id and custom type, and clears
 * channelIds. It then sanitizes the tracks and uploads with the second argument false, where the
 * save-as-new path passes true.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.MusicStyleType

internal suspend fun PresetSaveCoordinator.saveToCurrentPresetUpload(
    data: MusicStyleRuntimeData,
    scenario: String,
    anchorSelectionOnSave: Boolean
): PresetUploadResult {
    val uploadRuntimeData = PresetRuntimeCoordinator.copyRuntimeData() ?: data
    val uploadMusicStyle = uploadRuntimeData.musicStyle
    val userId = if (PresetSyncCoordinator.checkAndRefreshLogin(false)) {
        AccountManager.getAccountId()
    } else {
        ""
    }
    // A null musicId becomes an empty string here, and this id goes with userId to
    // handleSaveCurrentUploadResult.
    val musicId = uploadMusicStyle.info.musicId.orEmpty()
    uploadMusicStyle.info.apply {
        this.userId = userId
        musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType
        channelIds = null
    }
    sanitizeTracks(uploadMusicStyle)
    val result = uploadMusicStyleInternal(uploadMusicStyle, false, scenario)
    return handleSaveCurrentUploadResult(result, anchorSelectionOnSave, userId, musicId)
}
