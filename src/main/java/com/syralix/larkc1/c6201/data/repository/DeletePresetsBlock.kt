/*
 * Deletes a list of presets in one Room transaction, so either all the deletions apply or none do,
 * and any exception becomes a false result.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

/**
     * @param info 要删除的预设列表（只删除音乐ID不为空的预设）
     * @return true=执行成功，false=删除失败
     * 数据库操作确保原子性
     */
    suspend fun RoomPresetV2Repository.deletePresetsBlock(info: List<HLMusicInfo>): Boolean {
        return try {
            // An empty list counts as success and opens no transaction.
            if (info.isEmpty()) {
                return true
            }
            getDatabase().withTransaction {
                deletePresetsTransactionBlock(info)
            }
            true
        } catch (e: Exception) {
            LogUtil.e("RoomPresetV2Repository", { "deletePresets failed: ${e.message}" }, { e })
            false
        }
    }
