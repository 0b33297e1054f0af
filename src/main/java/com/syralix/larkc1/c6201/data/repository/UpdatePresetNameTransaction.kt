/*
 * Renames one preset by its (userId, musicId) key with a single DAO update and no checks.
 */
package com.syralix.larkc1.c6201.data.repository

/**
 * 局部更新 musicName，不全量 insert。
 */
suspend fun RoomPresetV2Repository.updatePresetNameInTransaction(userId: String, musicId: String, musicName: String) {
    presetV2Dao().updatePresetName(userId, musicId, musicName)
}
