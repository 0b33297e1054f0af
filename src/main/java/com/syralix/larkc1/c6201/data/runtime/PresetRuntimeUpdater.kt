/*
 * Runs preset changes on the IO dispatcher, pairing a runtime switch through
 * PresetRuntimeCoordinator with storage through a PresetRepository, Room-backed by default.
 * updateMusicStyle switches and then saves the style as the new top preset, savePreset only saves,
 * and updateCurrentPresetCoreOnly switches and then stores just the core info under the given user
 * and music ids.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.larkc1.c6201.data.repository.PresetRepository
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PresetRuntimeUpdater(
    private val repository: PresetRepository = RoomPresetRepository()
) {
    suspend fun updateMusicStyle(
        musicStyle: HLMusicStyleEntity,
        forceTopWhenExisting: Boolean = false
    ) {
        withContext(Dispatchers.IO) {
            PresetRuntimeCoordinator.applyPresetSwitch(musicStyle)
            repository.savePresetAsNewTop(
                musicStyle,
                forceTopWhenExisting
            )
        }
    }

    suspend fun savePreset(
        musicStyle: HLMusicStyleEntity,
        forceTopWhenExisting: Boolean = true
    ) {
        withContext(Dispatchers.IO) {
            repository.savePresetAsNewTop(
                musicStyle,
                forceTopWhenExisting
            )
        }
    }

    suspend fun updateCurrentPresetCoreOnly(
        musicStyle: HLMusicStyleEntity,
        targetUserId: String,
        targetMusicId: String
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // The switch runs before the checks below, so it still applies when false is returned.
            PresetRuntimeCoordinator.applyPresetSwitch(musicStyle)
            val coreInfo = musicStyle.coreInfo ?: return@withContext false
            if (targetUserId.isBlank() || targetMusicId.isBlank()) {
                return@withContext false
            }
            repository.savePresetData(
                targetUserId,
                targetMusicId,
                coreInfo
            )
        }
    }
}
