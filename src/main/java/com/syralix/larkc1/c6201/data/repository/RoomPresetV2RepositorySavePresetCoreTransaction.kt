package com.syralix.larkc1.c6201.data.repository

import com.syralix.protocol.core.sound.data.HLMusicInfo

internal suspend fun RoomPresetV2Repository.savePresetCoreTransaction(info: HLMusicInfo) {
    val dao = presetV2Dao()
    // The empty fallback is never used, because callers reject a null musicId first.
    val existing = dao.getPresetById(info.userId, info.musicId ?: "")
    val record = info.toPresetV2Record()
    // Keep the stored file URL and sort order when the new record does not carry them
    if (record.fileUrl.isNullOrBlank()) {
        record.fileUrl = existing?.fileUrl
    }
    // A sort of 0 counts as unset, so it never overwrites a nonzero stored sort.
    if (record.sort == 0 && existing != null && existing.sort != 0) {
        record.sort = existing.sort
    }
    presetV2Dao().upsertPreset(record)
}
