/*
 * Checks a preset's user and music IDs, then writes its records through savePresetRecords in a
 * single Room transaction, reporting success as a Boolean instead of throwing.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil

internal suspend fun RoomPresetRepository.savePreset(preset: HLMusicStyleEntity): Boolean {
    return try {
        val userId = preset.info.userId
        val musicId = preset.info.musicId
        // A blank userId, or a null or blank musicId, logs and returns false before any database
        // work starts.
        if (userId.isBlank() || musicId.isNullOrBlank()) {
            LogUtil.e(
                "RoomPresetRepository",
                { "savePreset skipped: userId or musicId empty" })
            return false
        }
        getDatabase().withTransaction {
            savePresetRecords(userId = userId, musicId = musicId, preset = preset)
        }
        true
    } catch (e: Exception) {
        LogUtil.e(
            "RoomPresetRepository",
            { "savePreset failed: ${e.message}" },
            { e })
        false
    }
}
