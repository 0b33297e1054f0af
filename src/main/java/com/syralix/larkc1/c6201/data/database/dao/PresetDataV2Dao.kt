/*
 * Declares the same Room access as PresetDataDao, but for preset_data_v2 rows holding
 * PresetDataV2Table. Rows are again keyed by userId and musicId, with reads and deletes for one
 * pair or for a whole user.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.syralix.larkc1.c6201.data.database.entity.PresetDataV2Table

/**
 *preset_data_v2表的DAO方法
 */
@Dao
interface PresetDataV2Dao {

    @Upsert
    suspend fun upsertPresetData(data: PresetDataV2Table)

    @Upsert
    suspend fun upsertPresetDatas(datas: List<PresetDataV2Table>)

    /**
     * LIMIT 1 returns the first match, or null when the pair has no row.
     */
    @Query("SELECT * FROM preset_data_v2 WHERE userId = :userId AND musicId = :musicId LIMIT 1")
    suspend fun getPresetData(userId: String, musicId: String): PresetDataV2Table?

    @Query("SELECT * FROM preset_data_v2 WHERE userId = :userId")
    suspend fun getPresetDatasByUserId(userId: String): List<PresetDataV2Table>?

    @Delete
    suspend fun deletePresetData(data: PresetDataV2Table)

    @Query("DELETE FROM preset_data_v2 WHERE userId = :userId AND musicId = :musicId")
    suspend fun deletePresetDataById(userId: String, musicId: String)

    /**
     * Clears every preset_data_v2 row of the user and leaves preset_data untouched.
     */
    @Query("DELETE FROM preset_data_v2 WHERE userId = :userId")
    suspend fun deletePresetDatasByUserId(userId: String)
}
