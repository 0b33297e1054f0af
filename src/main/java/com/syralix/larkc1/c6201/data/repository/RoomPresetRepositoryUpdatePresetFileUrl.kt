/*
 * Normalizes a preset's file URL and writes it for the given user and music ID inside a database
 * transaction, returning true on success.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.util.LogUtil

/**
 * 预设文件下载链接归一化后写入本地库。
 */
suspend fun RoomPresetRepository.updatePresetFileUrl(
    userId: String,
    musicId: String,
    fileUrl: String
): Boolean {
    return try {
        // Blank IDs skip the write and return false; any exception is logged and also yields
        // false, so callers only see a Boolean.
        if (userId.isBlank() || musicId.isBlank()) {
            false
        } else {
            val normalizedFileUrl = PresetUrlNormalizer.normalizeForStorage(fileUrl)
            getDatabase().withTransaction {
                presetDao().updatePresetFileUrl(
                    userId,
                    musicId,
                    normalizedFileUrl
                )
            }
            true
        }
    } catch (e: Exception) {
        LogUtil.e("RoomPresetRepository", { "updatePresetFileUrl failed: ${e.message}" }, { e })
        false
    }
}
