/*
 * Saves a preset through savePresetAsNewTopTransaction inside a single Room transaction and
 * reports the outcome as a Boolean. Blank IDs are rejected before the database is touched, and any
 * exception is logged and turned into false.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.util.LogUtil

internal suspend fun RoomPresetV2Repository.savePresetAsNewTop(
    preset: HLMusicStyleEntityV2,
    forceTopWhenExisting: Boolean,
): Boolean {
    return try {
        val userId = preset.info.userId
        val musicId = preset.info.musicId
        // The null check also smart-casts musicId to a non-null String for the call below.
        if (userId.isBlank() || musicId.isNullOrBlank()) {
            LogUtil.e("RoomPresetV2Repository") { "savePresetAsNewTop skipped: userId or musicId empty" }
            return false
        }
        getDatabase().withTransaction {
            savePresetAsNewTopTransaction(
                userId = userId,
                musicId = musicId,
                preset = preset,
                forceTopWhenExisting = forceTopWhenExisting,
            )
        }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetAsNewTop failed: ${e.message}" }) { e }
        false
    }
}
