/*
 * Checks the input and then runs the save-and-delete inside one Room transaction, so a thrown
 * exception rolls back both. It reports the result as a Boolean and logs failures.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

suspend fun RoomPresetRepository.trySavePresetsCoreAndDelete(
    infos: List<HLMusicInfo>,
    deleteInfos: List<HLMusicInfo>
): Boolean {
    return try {
        // No work is treated as success, without opening a transaction.
        if (infos.isEmpty() && deleteInfos.isEmpty()) return true
        // Only the save list is checked here, and one bad entry rejects the whole batch.
        if (infos.any { it.userId.isBlank() || it.musicId.isNullOrBlank() }) {
            LogUtil.e("RoomPresetRepository", { "savePresetsCoreAndDelete skipped: userId or musicId empty" })
            return false
        }
        getDatabase().withTransaction {
            savePresetsInTransaction(infos, deleteInfos)
        }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetRepository", { "savePresetsCoreAndDelete failed: ${e.message}" }, { e })
        false
    }
}
