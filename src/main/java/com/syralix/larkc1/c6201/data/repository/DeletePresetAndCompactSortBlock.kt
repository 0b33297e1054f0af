/*
 * Deletes one preset for a user and runs the compacting step in a single Room transaction,
 * returning a Boolean result instead of throwing.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.util.LogUtil

/**
     * 在单 userId 内原子完成「删除 + 后续滑动」。
     */
    suspend fun RoomPresetV2Repository.deletePresetAndCompactSortBlock(userId: String, musicId: String): Boolean {
        return try {
            // Blank ids return false before any database work.
            if (userId.isBlank() || musicId.isBlank()) return false
            // If the compacting step throws, withTransaction rolls back the deletion too, and the
            // catch returns false.
            getDatabase().withTransaction {
                CompactingPresetDeletion(this@deletePresetAndCompactSortBlock, userId, musicId)()
            }
            true
        } catch (e: Exception) {
            LogUtil.e("RoomPresetV2Repository", { "deletePresetAndCompactSort failed: ${e.message}" }, { e })
            false
        }
    }
