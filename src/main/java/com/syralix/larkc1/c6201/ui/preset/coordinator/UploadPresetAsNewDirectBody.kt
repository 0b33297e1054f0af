/*
 * Rewrites a preset snapshot in place as a new customized preset, clearing its frequent flag and
 * channel IDs, then uploads it and passes the outcome to the coordinator's result handling.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.MusicStyleType

/** 预设直接另存为新预设 */
internal suspend fun PresetSaveCoordinator.uploadPresetAsNewDirectBody(
    presetBackup: HLMusicStyleEntity,
    scenario: String,
    shouldUpdateRuntime: Boolean,
): PresetUploadResult {
    // Saved before musicId is overwritten below, so that the new ID can be derived from it.
    val originalMusicId = presetBackup.info.musicId
    // A failed login check leaves the user ID empty rather than the account's.
    val shouldExecuteForUser = if (!PresetSyncCoordinator.checkAndRefreshLogin(false)) "" else AccountManager.getAccountId()
    presetBackup.info.userId = shouldExecuteForUser
    presetBackup.info.musicType = MusicStyleType.MUSIC_STYLE_CUSTOMIZE.musicType
    presetBackup.info.musicId = resolveUploadMusicIdForNewPreset(originalMusicId)
    presetBackup.info.isFrequent = false
    presetBackup.info.channelIds = null
    sanitizeTracks(presetBackup)
    return handleUploadResult(
        result = uploadMusicStyleInternal(presetBackup, isCustomizeMusicStyle = true, scenario = scenario),
        shouldUpdateRuntime = shouldUpdateRuntime,
        forceTopWhenExisting = true,
    )
}
