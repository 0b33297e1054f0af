/*
 * Writes a preset's new file URL only when the row exists and the new value is non-blank and
 * different.
 */
package com.syralix.larkc1.c6201.data.repository

suspend fun RoomPresetRepository.updatePresetFileUrlIfChanged(
    userId: String,
    musicId: String,
    normalized: String?
) {
    val preset = presetDao().getPresetById(userId, musicId) ?: return
    if (normalized.isNullOrBlank()) return
    if (preset.fileUrl == normalized) return
    presetDao().updatePresetFileUrl(userId, musicId, normalized)
}
