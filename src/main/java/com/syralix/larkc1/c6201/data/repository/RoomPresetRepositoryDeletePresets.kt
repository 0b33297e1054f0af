/*
 * Deletes a batch of presets inside one Room transaction, so either every matching row is removed
 * or, if any delete throws, the transaction rolls back, the error is logged and the caller gets
 * false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

/** 在事务中删除预设数据，失败时记录日志并返回 false。 */
internal suspend fun RoomPresetRepository.deletePresetRows(info: List<HLMusicInfo>): Boolean {
    if (info.isEmpty()) {
        return true
    }
    return try {
        getDatabase().withTransaction {
            info.forEach { preset ->
                val musicId = preset.musicId ?: return@forEach
                presetDao().deletePresetById(musicId, preset.userId)
            }
        }
        true
    } catch (e: Exception) {
        LogUtil.e(
            "RoomPresetRepository",
            {
                "deletePresets failed: ${e.message}"
            },
            { e },
        )
        false
    }
}
