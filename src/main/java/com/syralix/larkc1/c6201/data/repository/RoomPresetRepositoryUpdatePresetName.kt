/*
 * Renames a preset by user and music ID; exceptions propagate to the caller.
 */
package com.syralix.larkc1.c6201.data.repository

suspend fun RoomPresetRepository.updatePresetNameTransaction(
    userId: String,
    musicId: String,
    musicName: String
) {
    presetDao().updatePresetName(
        userId,
        musicId,
        musicName
    )
}
