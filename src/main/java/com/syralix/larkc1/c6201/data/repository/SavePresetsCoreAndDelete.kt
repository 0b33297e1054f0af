/*
 * Checks a batch of presets, then saves their core fields and deletes a second batch in one Room
 * transaction on the IO dispatcher. Any failure comes back as false instead of being thrown.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.protocol.core.sound.data.HLMusicInfo
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 事务内保存核心字段并删除 deleteInfos；任一预设 userId 或 musicId 为空时不保存。
 */
suspend fun RoomPresetV2Repository.savePresetsCoreAndDelete(
    infos: List<HLMusicInfo>,
    deleteInfos: List<HLMusicInfo>
): Boolean = withContext(Dispatchers.IO) {
    try {
        // With nothing to save or delete, the call counts as a success and never opens the
        // database.
        if (infos.isEmpty() && deleteInfos.isEmpty()) return@withContext true

        for (hll in infos) {
            // One entry with a blank userId or musicId rejects the whole call before anything is
            // written, and deleteInfos is not processed either.
            if (hll.userId.isBlank() || hll.musicId.isNullOrBlank()) {
                LogUtil.e("RoomPresetV2Repository") { "savePresetsCoreAndDelete skipped: userId or musicId empty" }
                return@withContext false
            }
        }

        getDatabase().withTransaction { savePresetsCoreAndDeleteBlock(infos, deleteInfos) }
        true
    } catch (e: Exception) {
        LogUtil.e("RoomPresetV2Repository", { "savePresetsCoreAndDelete failed: ${e.message}" }) { e }
        false
    }
}
