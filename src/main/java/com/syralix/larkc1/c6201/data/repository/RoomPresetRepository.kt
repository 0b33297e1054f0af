package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

class RoomPresetRepository internal constructor() {

    suspend fun savePresetCore(info: HLMusicInfo): Boolean {
        return try {
            val userId = info.userId
            val musicId = info.musicId
            // Returns false before touching the database; blank IDs never reach the DAO.
            if (userId.isBlank() || musicId.isNullOrBlank()) {
                LogUtil.e(TAG) { "savePresetCore skipped: userId or musicId empty" }
                return false
            }
            // Read, merge and upsert share one transaction so a concurrent save cannot slip
            // between the lookup and the write.
            getDatabase().withTransaction {
                val existing = presetDao().getPresetById(userId, info.musicId.orEmpty())
                val incoming = info.toPresetRecord()
                // Keep the stored file URL and sort order when the incoming record lacks them
                if (incoming.fileUrl.isNullOrBlank()) {
                    incoming.fileUrl = existing?.fileUrl
                }
                // A zero sort on the incoming record is treated as unset, so a stored non-zero
                // order survives; an explicit reset to zero through this path is therefore
                // impossible.
                if (incoming.sort == 0 && existing != null && existing.sort != 0) {
                    incoming.sort = existing.sort
                }
                presetDao().upsertPreset(incoming)
            }
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, { "savePresetCore failed: ${e.message}" }, { e })
            false
        }
    }

    suspend fun savePresetData(
        userId: String,
        musicId: String,
        presetData: HLMusicCoreInfo
    ): Boolean {
        return try {
            if (userId.isBlank() || musicId.isBlank()) {
                LogUtil.e(TAG) { "savePresetData skipped: userId or musicId empty" }
                return false
            }
            // Set only inside the transaction block, so it stays false when the core row is
            // missing and the block returns early without throwing.
            var saved = false
            getDatabase().withTransaction {
                val existing = presetDao().getPresetById(userId, musicId)
                // Preset data is written only for a preset whose core row already exists;
                // savePresetCore must run first.
                if (existing == null) {
                    LogUtil.e(TAG) { "savePresetData skipped: preset core missing userId=$userId musicId=$musicId" }
                    return@withTransaction
                }
                presetDataDao().upsertPresetData(
                    PresetDataTable(
                        musicId,
                        userId,
                        presetData.sanitizeForStorage()
                    )
                )
                saved = true
            }
            saved
        } catch (e: Exception) {
            LogUtil.e(TAG, { "savePresetData failed: ${e.message}" }, { e })
            false
        }
    }

    companion object {
        private const val TAG = "RoomPresetRepository"
    }
}
