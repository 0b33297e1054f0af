/*
 * Normalizes a new file URL and applies it to one preset inside a Room transaction on the IO
 * dispatcher. Blank keys or any exception return false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.larkc1.c6201.data.mapper.PresetUrlNormalizer
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按 (userId, musicId) 局部更新预设 fileUrl（非全量 insert）。
 * 仅当本地已有该预设时更新；新 URL 为空跳过。
 */
suspend fun RoomPresetV2Repository.updatePresetFileUrl(
    userId: String,
    musicId: String,
    fileUrl: String
): Boolean = withContext(Dispatchers.IO) {
    try {
        if (userId.isBlank() || musicId.isBlank()) return@withContext false
        val normalized = PresetUrlNormalizer.normalizeForStorage(fileUrl)
        // Skips for a missing preset or an unchanged URL happen inside the transaction, so true
        // means only that no exception occurred, not that a row changed.
        getDatabase().withTransaction { updatePresetFileUrlInTransaction(userId, musicId, normalized) }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetV2Repository", { "updatePresetFileUrl failed: ${e.message}" }) { e }
        false
    }
}
