package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * V2 预设 Room 专用存储。
 */
class RoomPresetV2Repository {

    /**
     * Returns true only when every preset and its core data were written; a blank userId or
     * musicId on any entry rejects the whole batch before anything is stored.
     */
    suspend fun savePresets(presets: List<HLMusicStyleEntityV2>): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                presets.forEach { entity ->
                    if (entity.info.userId.isBlank() || entity.info.musicId.isNullOrBlank()) {
                        LogUtil.e(TAG) { "savePresets skipped: userId or musicId empty" }
                        return@withContext false
                    }
                }

                // One transaction keeps preset rows and their core data consistent: an exception
                // in either upsert rolls back both and yields false.
                getDatabase().withTransaction {
                    val pendingTables = presets.map { entity ->
                        val existing = presetV2Dao().getPresetById(entity.info.userId, entity.info.musicId ?: "")
                        val table = entity.toPresetV2Record()
                        // 新记录未带文件地址时沿用已存记录的地址
                        if (table.fileUrl.isNullOrBlank()) {
                            table.fileUrl = existing?.fileUrl
                        }
                        table
                    }
                    presetV2Dao().upsertPresets(pendingTables)

                    // pendingTables was built by map over presets, so index i refers to the same
                    // preset in both lists.
                    presets.forEachIndexed { index, entity ->
                        val table = pendingTables[index]
                        // Presets without coreInfo keep their existing preset data untouched.
                        val coreInfo = entity.coreInfo ?: return@forEachIndexed
                        presetDataV2Dao().upsertPresetData(
                            PresetDataV2Table(
                                musicId = table.musicId,
                                userId = table.userId,
                                coreInfo = coreInfo.sanitizeForStorage()
                            )
                        )
                    }
                }
                true
            } catch (e: Exception) {
                LogUtil.e(TAG, { "savePresets failed: ${e.message}" }, { e })
                false
            }
        }
    }

}
