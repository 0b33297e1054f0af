/*
 * Saves one preset for a user and music id inside a Room transaction. Blank ids are rejected
 * before the transaction starts, and any Exception is logged and turned into a false result.
 */
package com.syralix.larkc1.c6201.data.repository

import kotlin.jvm.internal.Ref
import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.util.LogUtil

internal suspend fun RoomPresetV2Repository.savePresetData(
    userId: String,
    musicId: String,
    presetData: HLMusicCoreInfoV2
): Boolean {
    // userId 与 musicId 均不能为空，否则跳过保存。
    if (userId.isBlank() || musicId.isBlank()) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetData skipped: userId or musicId empty" })
        return false
    }
    return try {
        // 使用 Room 事务保证主表和明细表数据的一致性。
        getDatabase().withTransaction {
            // The transaction body reports success through this mutable flag. It starts as false
            // and stays false unless savePresetDataTransaction sets it.
            val saved = Ref.BooleanRef()
            savePresetDataTransaction(userId, musicId, presetData, saved)
            saved.element
        }
    } catch (throwable: Exception) {
        LogUtil.e(
            "RoomPresetV2Repository",
            { "savePresetData failed: ${throwable.message}" },
            { throwable }
        )
        false
    }
}
