/*
 * Stores a preset and its optional core data in one Room transaction, usually at sort 0 with the
 * user's other presets shifted down, and returns false on blank ids or any exception.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil

internal suspend fun RoomPresetRepository.savePresetAsNewTop(
    preset: HLMusicStyleEntity,
    forceTopWhenExisting: Boolean,
): Boolean {
    return try {
        val userId = preset.info.userId
        val musicId = preset.info.musicId
        if (userId.isBlank() || musicId.isNullOrBlank()) {
            LogUtil.e(
                "RoomPresetRepository",
                { "savePresetAsNewTop skipped: userId or musicId empty" })
            return false
        }
        getDatabase().withTransaction {
            val current = presetDao().getPresetById(userId, musicId)
            val updated = preset.toPresetRecord()
            if (current != null) {
                if (forceTopWhenExisting) {
                    // A preset already at 0 needs no shift, so the order stays unchanged.
                    if (current.sort != 0) {
                        presetDao().increaseAllSortByOne(userId)
                    }
                    updated.sort = 0
                } else if (updated.sort != 0 || current.sort == 0) {
                    // keep updated sort
                } else {
                    // Otherwise an incoming sort of 0 would pull a lower preset to the top, so the
                    // stored value is kept; for example, stored 3 with incoming 0 gives 3.
                    updated.sort = current.sort
                }
            } else {
                presetDao().increaseAllSortByOne(userId)
                updated.sort = 0
            }
            // A blank incoming URL keeps the stored one, or null for a new preset.
            if (updated.fileUrl.isNullOrBlank()) {
                updated.fileUrl = current?.fileUrl
            }
            presetDao().upsertPreset(updated)
            // Without core info only the record is saved, and the call still returns true.
            val coreInfo = preset.coreInfo ?: return@withTransaction
            presetDataDao().upsertPresetData(
                PresetDataTable(
                    musicId = updated.musicId,
                    userId = updated.userId,
                    data = coreInfo.sanitizeForStorage(),
                )
            )
        }
        true
    } catch (e: Exception) {
        LogUtil.e(
            "RoomPresetRepository",
            { "savePresetAsNewTop failed: ${e.message}" },
            { e })
        false
    }
}
