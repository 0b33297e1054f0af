/*
 * Turns incoming infos into preset records and upserts them, keeping each stored file URL when the
 * incoming one is blank, then deletes presets by id.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.protocol.core.sound.data.HLMusicInfo

internal suspend fun RoomPresetRepository.savePresetsInTransaction(
    infos: List<HLMusicInfo>,
    deleteInfos: List<HLMusicInfo>
) {
    if (infos.isNotEmpty()) {
        val presets = infos.map { info ->
            val existing = presetDao().getPresetById(info.userId, info.musicId ?: "")
            val record = info.toPresetRecord()
            // Keep the stored file URL when the incoming record has none
            if (record.fileUrl.isNullOrBlank()) {
                record.fileUrl = existing?.fileUrl
            }
            record
        }
        if (presets.isNotEmpty()) presetDao().upsertPresets(presets)
    }
    if (deleteInfos.isNotEmpty()) {
        // Infos with a null musicId are skipped, and deletePresetById takes musicId before userId.
        deleteInfos.forEach { info -> info.musicId?.let { presetDao().deletePresetById(it, info.userId) } }
    }
}
