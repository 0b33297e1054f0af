package com.syralix.larkc1.c6201.data.repository

import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/** 保存预设元数据与配置，底层实现写入存储。 */
internal suspend fun RoomPresetRepository.savePresetRecords(userId: String, musicId: String, preset: HLMusicStyleEntity) {
    val existing = presetDao().getPresetById(userId, musicId)
    val record = preset.toPresetRecord()
    // A blank incoming fileUrl keeps the stored one instead of clearing it.
    if (record.fileUrl.isNullOrBlank()) {
        record.fileUrl = existing?.fileUrl
    }
    // Sort 0 counts as unset, so an existing nonzero order survives.
    if (record.sort == 0 && existing != null && existing.sort != 0) {
        record.sort = existing.sort
    }
    presetDao().upsertPreset(record)

    // Without coreInfo only metadata is written; stored config data stays untouched.
    val coreInfo = preset.coreInfo ?: return
    val dataRecord = PresetDataTable(
        record.musicId,
        record.userId,
        coreInfo.sanitizeForStorage()
    )
    presetDataDao().upsertPresetData(dataRecord)
}
