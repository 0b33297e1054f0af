/*
 * Upserts preset records and then each one's core data row, keeping a previously stored file URL
 * when the incoming record lacks one.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

internal suspend fun RoomPresetRepository.savePresetRows(presets: List<HLMusicStyleEntity>) {
    val presetRows = presets.map { entity ->
        val old = presetDao().getPresetById(entity.info.userId, entity.info.musicId ?: "")
        entity.toPresetRecord().apply {
            // Keep the stored file URL when the incoming record has none
            if (fileUrl.isNullOrBlank()) {
                fileUrl = old?.fileUrl
            }
        }
    }
    presetDao().upsertPresets(presetRows)
    presets.forEachIndexed { index, entity ->
        val relation = presetRows[index]
        entity.coreInfo?.let {
            presetDataDao().upsertPresetData(
                PresetDataTable(
                    musicId = relation.musicId,
                    userId = relation.userId,
                    data = it.sanitizeForStorage()
                )
            )
        }
    }
}
