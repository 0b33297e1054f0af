/*
 * Upserts presets and then deletes others by musicId and userId. Its caller must run it inside a
 * transaction, and no IDs are checked here.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.protocol.core.sound.data.HLMusicInfo

/**
 * savePresetsCoreAndDelete 的 withTransaction 块（upsert + delete）。
 */
internal suspend fun RoomPresetV2Repository.savePresetsCoreAndDeleteBlock(
    infos: List<HLMusicInfo>,
    deleteInfos: List<HLMusicInfo>
) {
    val entities = infos.map { info ->
        val musicId = info.musicId ?: ""
        val existingField = presetV2Dao().getPresetById(info.userId, musicId)
        val entity = info.toPresetV2Record()
        val targetFileUrl = entity.fileUrl
        // Keeps the stored fileUrl when the incoming one is blank, as savePresetsCore does.
        if (targetFileUrl.isNullOrBlank()) entity.fileUrl = existingField?.fileUrl
        entity
    }
    if (entities.isNotEmpty()) presetV2Dao().upsertPresets(entities)
    deleteInfos.forEach { info ->
        val musicId = info.musicId ?: return@forEach
        presetV2Dao().deletePresetById(musicId, info.userId)
    }
}
