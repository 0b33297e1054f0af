/*
 * Saves a batch of presets for a user and music id. Blank ids return false, and an empty list
 * returns true without opening a transaction. Otherwise each item is sanitized and wrapped in a
 * PresetDataV2Table, then all rows are written in one Room transaction. Any Exception, including
 * one thrown while sanitizing, is logged and becomes false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.util.LogUtil

internal suspend fun RoomPresetV2Repository.savePresetDatas(
    userId: String,
    musicId: String,
    presetDatas: List<HLMusicCoreInfoV2>
): Boolean {
    // 以 userId + musicId 对应的主表记录为前提，批量保存明细表数据。
    if (userId.isBlank() || musicId.isBlank()) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetDatas skipped: userId or musicId empty" })
        return false
    }
    // An empty batch counts as success, so the check that the preset core row exists is also
    // skipped.
    if (presetDatas.isEmpty()) return true
    return try {
        // 将业务模型经 sanitizeForStorage 处理后转换为数据库实体。
        val newPresetData = presetDatas.map { it.sanitizeForStorage() }.map {
            PresetDataV2Table(musicId, userId, it)
        }
        // 使用 Room 事务保证主表存在性校验与批量写入的原子性。
        getDatabase().withTransaction {
            savePresetDatasInTransaction(userId, musicId, newPresetData)
        }
    } catch (throwable: Exception) {
        LogUtil.e(
            "RoomPresetV2Repository",
            { "savePresetDatas failed: ${throwable.message}" },
            { throwable }
        )
        false
    }
}
