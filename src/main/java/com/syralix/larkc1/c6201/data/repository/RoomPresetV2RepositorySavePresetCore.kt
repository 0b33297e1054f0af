/*
 * Checks the user and music IDs of a music info, then writes it through savePresetCoreTransaction
 * in one Room transaction. It returns true on success; blank IDs or a thrown exception log an
 * error and return false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil

internal suspend fun RoomPresetV2Repository.savePresetCore(info: HLMusicInfo): Boolean {
    return try {
        val userId = info.userId
        val musicId = info.musicId
        if (userId.isBlank() || musicId.isNullOrBlank()) {
            LogUtil.e("RoomPresetV2Repository") { "savePresetCore skipped: userId or musicId empty" }
            return false
        }
        // An exception thrown inside rolls the transaction back and is then caught below.
        getDatabase().withTransaction {
            savePresetCoreTransaction(info)
        }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetCore failed: ${e.message}" }) { e }
        false
    }
}
