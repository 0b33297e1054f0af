/*
 * Deletes one preset and compacts the remaining sort positions in one transaction, so the removal
 * and the re-numbering succeed or fail together.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.util.LogUtil

internal suspend fun RoomPresetRepository.deletePresetAndCompactSort(userId: String, musicId: String): Boolean = try {
    if (userId.isBlank() || musicId.isBlank()) {
        false
    } else {
        getDatabase().withTransaction {
            // If no preset is found, the transaction ends with no change, yet the function still
            // returns true.
            val target = presetDao().getPresetById(userId = userId, musicId = musicId)
                ?: return@withTransaction

            presetDao().deletePresetById(musicId = musicId, userId = userId)
            presetDao().decreaseSortAfter(userId = userId, deletedSort = target.sort)
        }
        true
    }
} catch (e: Exception) {
    LogUtil.e("RoomPresetRepository", { "deletePresetAndCompactSort failed: ${e.message}" }, { e })
    false
}
