/*
 * Writes a normalized file URL to one stored preset only when that preset exists, the URL is not
 * blank, and it differs from the stored value.
 */
package com.syralix.larkc1.c6201.data.repository

/**
 * 局部更新 fileUrl：已有本地预设才更新；URL 为空或未变化时跳过。
 */
suspend fun RoomPresetV2Repository.updatePresetFileUrlInTransaction(
    userId: String,
    musicId: String,
    normalized: String?
) {
    val existing = presetV2Dao().getPresetById(userId, musicId) ?: return
    if (normalized.isNullOrBlank()) return
    if (existing.fileUrl == normalized) return
    presetV2Dao().updatePresetFileUrl(userId, musicId, normalized)
}
