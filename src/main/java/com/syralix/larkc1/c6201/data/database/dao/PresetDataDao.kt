/*
 * Declares Room access to preset_data rows, each identified by a userId and musicId pair, with
 * reads and deletes for one pair or for all of a user's rows. PresetDataDao_Impl implements it.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.syralix.larkc1.c6201.data.database.entity.PresetDataTable

/**
 *preset_data表的DAO方法
 */
@Dao
interface PresetDataDao {

    /**
     * Inserts the row, or updates the existing one with the same key.
     */
    @Upsert
    suspend fun upsertPresetData(data: PresetDataTable)

    @Upsert
    suspend fun upsertPresetDatas(datas: List<PresetDataTable>)

    /**
     * LIMIT 1 returns the first match, or null when none exists.
     */
    @Query("SELECT * FROM preset_data WHERE userId = :userId AND musicId = :musicId LIMIT 1")
    suspend fun getPresetData(userId: String, musicId: String): PresetDataTable?

    @Query("SELECT * FROM preset_data WHERE userId = :userId")
    suspend fun getPresetDatasByUserId(userId: String): List<PresetDataTable>?

    @Delete
    suspend fun deletePresetData(data: PresetDataTable)

    @Query("DELETE FROM preset_data WHERE userId = :userId AND musicId = :musicId")
    suspend fun deletePresetDataById(userId: String, musicId: String)

    @Query("DELETE FROM preset_data WHERE userId = :userId")
    suspend fun deletePresetDatasByUserId(userId: String)
}
