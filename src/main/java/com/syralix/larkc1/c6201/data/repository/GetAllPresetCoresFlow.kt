/*
 * Exposes a user's presets as a Flow that converts each list the DAO emits into
 * HLMusicStyleEntityV2 items.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
     * 通用：获取指定 userId 的预设列表（Flow）
     */
    suspend fun RoomPresetV2Repository.getAllPresetCores(userId: String): Flow<List<HLMusicStyleEntityV2>> {
        // The mapping runs on every emission, and each element is converted with a null argument.
        return this@getAllPresetCores.presetV2Dao().getAllPresetsByUserIdFlow(userId)
            .map { list ->
                list.map { it.toPresetEntity(null) }
            }
    }
