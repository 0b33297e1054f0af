/*
 * Saves a list of preset data rows for one user and music ID, but only when the matching preset
 * record already exists. The existence check and the upsert run inside one database transaction,
 * and any exception is logged and reported as false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.util.LogUtil

internal suspend fun RoomPresetRepository.savePresetDataRows(
    userId: String,
    musicId: String,
    presetDatas: List<HLMusicCoreInfo>,
): Boolean {
    return try {
        if (userId.isBlank() || musicId.isBlank()) {
            LogUtil.e("RoomPresetRepository") { "savePresetDatas skipped: userId or musicId empty" }
            return false
        }
        // An empty list counts as success without opening a transaction.
        if (presetDatas.isEmpty()) {
            return true
        }
        var saved = false
        val rows = presetDatas.map {
            PresetDataTable(
                musicId = musicId,
                userId = userId,
                data = it.sanitizeForStorage()
            )
        }
        getDatabase().withTransaction {
            val preset = presetDao().getPresetById(userId, musicId)
            if (preset == null) {
                LogUtil.e("RoomPresetRepository") { "savePresetDatas skipped: preset core missing userId=$userId musicId=$musicId" }
                return@withTransaction
            }
            presetDataDao().upsertPresetDatas(rows)
            saved = true
        }
        // Stays false when the preset is missing, so the caller sees false although the
        // transaction itself completed.
        saved
    } catch (e: Exception) {
        LogUtil.e("RoomPresetRepository", { "savePresetDatas failed: ${e.message}" }) { e }
        false
    }
}
