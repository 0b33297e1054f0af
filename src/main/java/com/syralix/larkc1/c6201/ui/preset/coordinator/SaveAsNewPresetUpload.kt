/*
 * Uploads the current preset as a brand-new custom preset under a new name. It uses the runtime
 * copy of the music style when there is one, or else the caller's data. It rewrites the style's
 * identity fields, sanitizes its tracks and uploads it with the second argument true. Then
 * handleUploadResult anchors the selection, or the style is saved locally on success and the raw
 * result is returned.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.MusicStyleType
import com.syralix.util.LogUtil

internal suspend fun PresetSaveCoordinator.saveAsNewPresetUpload(
    data: MusicStyleRuntimeData,
    scenario: String,
    anchorSelectionOnSave: Boolean,
    newName: String
): PresetUploadResult {
    val uploadRuntimeData = PresetRuntimeCoordinator.copyRuntimeData() ?: data
    val uploadMusicStyle = uploadRuntimeData.musicStyle
    // Read before the info block overwrites musicId, so the new id is resolved from the original
    // one and the log line can show both.
    val sourceMusicId = uploadMusicStyle.info.musicId
    // If the login check fails, userId stays an empty string and the upload still goes ahead
    // without an account id.
    val userId = if (PresetSyncCoordinator.checkAndRefreshLogin(false)) {
        AccountManager.getAccountId()
    } else {
        ""
    }
    uploadMusicStyle.info.apply {
        this.userId = userId
        musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType
        musicId = resolveUploadMusicIdForNewPreset(sourceMusicId)
        musicName = newName
        isFrequent = false
        channelIds = null
        if (previewDominantColor.isNullOrBlank()) {
            previewDominantColor = data.musicStyle.info.previewDominantColor
        }
        // Brightness takes the caller's value first and falls back to 2 only when that is also
        // null.
        if (previewColorBrightness == null) {
            previewColorBrightness = data.musicStyle.info.previewColorBrightness ?: 2
        }
    }
    LogUtil.d("PresetSaveCoordinator") {
        "saveAsNewPreset before upload: sourceMusicId=$sourceMusicId, uploadMusicId=${uploadMusicStyle.info.musicId}, name=${uploadMusicStyle.info.musicName}, color=${uploadMusicStyle.info.previewDominantColor}, brightness=${uploadMusicStyle.info.previewColorBrightness}"
    }
    sanitizeTracks(uploadMusicStyle)
    val result = uploadMusicStyleInternal(uploadMusicStyle, true, scenario)
    // Without anchoring, only a Success is saved through savePreset, and failures come back
    // untouched.
    if (!anchorSelectionOnSave) {
        if (result is PresetUploadResult.Success) {
            savePreset(result.musicStyle)
        }
        return result
    }
    return handleUploadResult(result, true, true)
}
