/*
 * Meant to run inside a Room transaction, as savePresetDatas does. It looks up the preset core row
 * for the user and music id and only then upserts the detail rows, returning false without writing
 * when that row is missing.
 */
package com.syralix.larkc1.c6201.data.repository

import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table
import com.syralix.util.LogUtil

internal suspend fun RoomPresetV2Repository.savePresetDatasInTransaction(
    userId: String,
    musicId: String,
    tables: List<PresetDataV2Table>
): Boolean {
    // 批量写入前校验主表是否已存在，避免出现明细表孤儿数据。
    val preset = presetV2Dao().getPresetById(userId, musicId)
    if (preset == null) {
        LogUtil.e(
            "RoomPresetV2Repository",
            { "savePresetDatas skipped: preset core missing userId=$userId musicId=$musicId" }
        )
        return false
    }
    // 通过明细表批量写入方法写入预设数据，不存在自动创建、存在自动覆写。
    presetDataV2Dao().upsertPresetDatas(tables)
    return true
}
