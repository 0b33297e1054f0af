/*
 * Saves a batch of presets on the IO dispatcher and returns a Boolean instead of throwing. The
 * whole batch is validated first. Each entry is then converted and merged with its stored row
 * inside one Room transaction, and all rows go to a single upsertPresets call.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction

import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RoomPresetRepository.savePresets(presets: List<HLMusicStyleEntity>): Boolean =
    withContext(Dispatchers.IO) {
        try {
            // Every preset needs both a user id and a music id to be stored
            if (presets.any { it.info.userId.isBlank() || it.info.musicId.isNullOrBlank() }) {
                LogUtil.e("RoomPresetRepository") { "savePresets skipped: userId or musicId empty" }
                // One invalid entry rejects the whole batch, so nothing is written.
                return@withContext false
            }
            // The lookups and the write share one transaction, so an exception part-way rolls
            // everything back.
            getDatabase().withTransaction {
                val records = mutableListOf<PresetTable>()
                for (entity in presets) {
                    val info = entity.info
                    // The ?: fallback never applies, because the check above already rejects a
                    // null musicId.
                    val existing = presetDao().getPresetById(info.userId, info.musicId ?: "")
                    val record = info.toPresetRecord()
                    // Keep the stored file URL when the incoming record has none
                    if (record.fileUrl.isNullOrBlank()) {
                        record.fileUrl = existing?.fileUrl
                    }
                    records.add(record)
                }
                presetDao().upsertPresets(records)
            }
            true
        } catch (e: Exception) {
            LogUtil.e("RoomPresetRepository", { "savePresets failed: ${e.message}" }, { e })
            false
        }
    }
