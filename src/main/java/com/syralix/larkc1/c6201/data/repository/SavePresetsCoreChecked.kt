/*
 * Follows the same flow as savePresets but takes bare HLMusicInfo entries. It validates every
 * entry, then in one Room transaction converts each one, carries over the stored file URL where
 * the new one is blank, and writes the list with one upsertPresets call. It returns false on bad
 * input or on any exception.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction

import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RoomPresetRepository.savePresetsCore(infos: List<HLMusicInfo>): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // Every entry needs both a user id and a music id to be stored
            if (infos.any { it.userId.isBlank() || it.musicId.isNullOrBlank() }) {
                LogUtil.e("RoomPresetRepository") { "savePresetsCore skipped: userId or musicId empty" }
                return@withContext false
            }
            getDatabase().withTransaction {
                val records = mutableListOf<PresetTable>()
                for (info in infos) {
                    val existing = presetDao().getPresetById(info.userId, info.musicId ?: "")
                    val record = info.toPresetRecord()
                    // Keep the stored file URL when the incoming record has none
                    if (record.fileUrl.isNullOrBlank()) {
                        // If no row is stored yet, existing is null and fileUrl stays null.
                        record.fileUrl = existing?.fileUrl
                    }
                    records.add(record)
                }
                presetDao().upsertPresets(records)
            }
            true
        } catch (e: Exception) {
            // An exception from the transaction arrives here after Room rolls it back, so the
            // caller sees false and nothing is written.
            LogUtil.e("RoomPresetRepository", { "savePresetsCore failed: ${e.message}" }, { e })
            false
        }
    }
