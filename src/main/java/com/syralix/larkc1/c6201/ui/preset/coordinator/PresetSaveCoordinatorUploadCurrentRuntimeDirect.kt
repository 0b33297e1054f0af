/*
 * Turns a runtime snapshot's music style into a new custom preset upload and returns the handled
 * result. The style object is edited in place: owner id from a login check that shows no dialog,
 * custom type, a new id resolved from the original, a normalized name, and cleared frequent and
 * channel fields. Tracks are then sanitized before the upload, and the result is handled with
 * existing presets forced to the top.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.protocol.core.sound.data.MusicStyleType

internal suspend fun PresetSaveCoordinator.uploadCurrentRuntimeDirectBody(
    snapshotBackup: MusicStyleRuntimeData,
    scenario: String,
    shouldUpdateRuntime: Boolean
): PresetUploadResult {
    // Saved before the id is replaced, because musicStyles is the same object as
    // snapshotBackup.musicStyle, so the snapshot itself gets changed.
    val originalMusicId = snapshotBackup.musicStyle.info.musicId
    val musicStyles = snapshotBackup.musicStyle

    val isLogin = PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)
    // When the login check fails, the user id becomes an empty string.
    musicStyles.info.userId = if (isLogin) AccountManager.getAccountId() else ""
    musicStyles.info.musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType

    musicStyles.info.musicId = resolveUploadMusicIdForNewPreset(originalMusicId)
    // A null name is passed on as an empty string.
    musicStyles.info.musicName = PresetNameFormatter.normalizeBuiltInDevicePresetName(
        snapshotBackup.musicStyle.info.musicName ?: ""
    )

    musicStyles.info.isFrequent = false
    musicStyles.info.channelIds = null

    sanitizeTracks(musicStyles)

    val uploadResult = uploadMusicStyleInternal(musicStyles, isCustomizeMusicStyle = true, scenario = scenario)
    return handleUploadResult(uploadResult, shouldUpdateRuntime, forceTopWhenExisting = true)
}
