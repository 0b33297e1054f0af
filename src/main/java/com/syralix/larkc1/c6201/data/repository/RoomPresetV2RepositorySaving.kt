/*
 * Saves sound-style presets to Room. Each call reads the stored row for the userId and musicId
 * pair and builds a new record from the preset. It keeps the stored fileUrl when the new one is
 * blank, then upserts the record and, if present, its sanitized core data. savePreset runs this
 * inside a transaction and returns false on blank keys or any exception.
 * savePresetAsNewTopTransaction also moves the preset to sort 0 but opens no transaction of its
 * own.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.util.LogUtil

@Suppress("TooGenericExceptionCaught")
suspend fun RoomPresetV2Repository.savePreset(preset: HLMusicStyleEntityV2): Boolean = try {
    val userId = preset.info.userId
    val musicId = preset.info.musicId
    // userId can't be null here, but musicId can; blank keys return false without touching the
    // database.
    if (userId.isBlank() || musicId.isNullOrBlank()) {
        false.also {
            LogUtil.e("RoomPresetV2Repository") {
                "savePreset skipped: userId or musicId empty"
            }
        }
    } else {
        // If either upsert throws, the transaction rolls back, so no record is left without its
        // data.
        getDatabase().withTransaction {
            val existing = presetV2Dao().getPresetById(userId, musicId)
            val table = preset.toPresetV2Record()
            if (table.fileUrl.isNullOrBlank()) {
                table.fileUrl = existing?.fileUrl
            }
            // A sort of 0 counts as unset: stored 3 and new 0 keeps 3.
            if (table.sort == 0 && existing != null && existing.sort != 0) {
                table.sort = existing.sort
            }
            presetV2Dao().upsertPreset(table)
            val coreInfo = preset.coreInfo
            if (coreInfo != null) {
                presetDataV2Dao().upsertPresetData(
                    PresetDataV2Table(
                        musicId = table.musicId,
                        userId = table.userId,
                        data = coreInfo.sanitizeForStorage(),
                    ),
                )
            }
        }
        true
    }
} catch (e: Exception) {
    LogUtil.e("RoomPresetV2Repository", { "savePreset failed: ${e.message}" }, { e })
    false
}

/**
 * Stores the preset at sort position 0, shifting the user's other presets down by one
 * when the preset is new or, if [forceTopWhenExisting] is set, not already on top.
 */
suspend fun RoomPresetV2Repository.savePresetAsNewTopTransaction(
    userId: String,
    musicId: String,
    preset: HLMusicStyleEntityV2,
    forceTopWhenExisting: Boolean,
) {
    val existing = presetV2Dao().getPresetById(userId, musicId)
    val table = preset.toPresetV2Record()
    if (existing != null) {
        if (forceTopWhenExisting) {
            // If the preset sits at 2, the shift makes the old top 1; the upsert then puts this
            // preset at 0.
            if (existing.sort != 0) {
                presetV2Dao().increaseAllSortByOne(userId)
            }
            table.sort = 0
        } else if (table.sort == 0 && existing.sort != 0) {
            table.sort = existing.sort
        }
    } else {
        // With a new preset, existing sorts 0 and 1 become 1 and 2.
        presetV2Dao().increaseAllSortByOne(userId)
        table.sort = 0
    }
    if (table.fileUrl.isNullOrBlank()) {
        table.fileUrl = existing?.fileUrl
    }
    presetV2Dao().upsertPreset(table)
    val coreInfo = preset.coreInfo
    if (coreInfo != null) {
        presetDataV2Dao().upsertPresetData(
            PresetDataV2Table(
                musicId = table.musicId,
                userId = table.userId,
                data = coreInfo.sanitizeForStorage(),
            ),
        )
    }
}
