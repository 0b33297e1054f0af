/*
 * Deletes presets one by one through the DAO, matching on musicId and userId, inside the
 * transaction opened by deletePresetsBlock.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.protocol.core.sound.data.HLMusicInfo

/**
     * 批量删除预设（事务内），跳过音乐ID为空的条目。
     */
    internal suspend fun RoomPresetV2Repository.deletePresetsTransactionBlock(info: List<HLMusicInfo>) {
        info.forEach { item ->
            val musicId = item.musicId ?: return@forEach
            presetV2Dao().deletePresetById(musicId, item.userId)
        }
    }
