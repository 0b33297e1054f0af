/*
 * Deletes one preset row without opening a transaction itself.
 */
package com.syralix.larkc1.c6201.data.repository

internal suspend fun RoomPresetRepository.deletePresetInTransaction(musicId: String, userId: String) {
    presetDao().deletePresetById(musicId = musicId, userId = userId)
}
