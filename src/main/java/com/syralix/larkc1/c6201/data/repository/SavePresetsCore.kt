/*
 * Saves a batch of presets in one Room transaction. If any entry has a blank userId or a null or
 * blank musicId, it rejects the whole batch and writes nothing. A blank incoming fileUrl is
 * replaced with the fileUrl already stored for that user and music. Any exception is logged and
 * returns false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

/**
 * 校验 userId/musicId 后在事务内写入预设，保留已有的 fileUrl。
 */
internal suspend fun RoomPresetV2Repository.savePresetsCore(infos: List<HLMusicInfo>): Boolean {
    return try {
        val hasEmptyId = infos.any { info ->
            info.userId.isBlank() || info.musicId.isNullOrBlank()
        }
        if (hasEmptyId) {
            LogUtil.e("RoomPresetV2Repository") { "savePresetsCore skipped: userId or musicId empty" }
            return false
        }
        getDatabase().withTransaction {
            val entities = infos.map { info ->
                val musicId = info.musicId ?: ""
                val existingField = presetV2Dao().getPresetById(info.userId, musicId)
                val entity = info.toPresetV2Record()
                val targetFileUrl = entity.fileUrl
                // Example: if the incoming fileUrl is blank and the stored row has "a.mp3", the
                // row is saved with "a.mp3". If nothing is stored, the fileUrl becomes null.
                if (targetFileUrl.isNullOrBlank()) {
                    entity.fileUrl = existingField?.fileUrl
                }
                entity
            }
            presetV2Dao().upsertPresets(entities)
        }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetsCore failed: ${e.message}" }, { e })
        false
    }
}
