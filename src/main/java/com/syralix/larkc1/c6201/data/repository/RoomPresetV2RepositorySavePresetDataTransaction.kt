/*
 * Upserts a preset's sanitized core data for a user and music ID, but only when the matching
 * preset core row already exists. Success is signalled by setting the caller's BooleanRef, which
 * this function never resets to false.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.util.LogUtil
import kotlin.jvm.internal.Ref

internal suspend fun RoomPresetV2Repository.savePresetDataTransaction(
    userId: String,
    musicId: String,
    presetData: HLMusicCoreInfoV2,
    saved: Ref.BooleanRef,
) {
    val existingPreset = presetV2Dao().getPresetById(userId, musicId)
    if (existingPreset == null) {
        LogUtil.e("RoomPresetV2Repository") { "savePresetData skipped: preset core missing userId=$userId musicId=$musicId" }
        return
    }
    val dataDao = presetDataV2Dao()
    // The sanitized result, not presetData itself, is what goes into the row.
    val storageCoreInfo = presetData.sanitizeForStorage()
    val dataTable =
        PresetDataV2Table(
            musicId,
            userId,
            storageCoreInfo,
        )
    dataDao.upsertPresetData(dataTable)
    saved.element = true
}
