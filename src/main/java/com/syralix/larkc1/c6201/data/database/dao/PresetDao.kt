/*
 * Declares Room queries on the preset table, nearly all scoped by userId. It offers whole-row
 * upserts, updates and deletes, column updates keyed by userId and musicId, and reads that run
 * once or return a Flow that Room re-emits when the table changes. The paged reads order by sort
 * ascending, then startNum descending, then musicId, so LIMIT and OFFSET walk a fixed order. The
 * unpaged reads have no ORDER BY. isPresetExists and getPresetCount ignore userId and cover every
 * user's rows. increaseAllSortByOne and decreaseSortAfter shift the sort values of one user's rows
 * as a block.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.syralix.larkc1.c6201.data.database.entity.PresetTable
import kotlinx.coroutines.flow.Flow

/**
 * PresetTable DAO 接口
 * 提供音乐表数据访问方法
 */
@Dao
interface PresetDao {

    /**
     * 插入或更新列表
     */
    @Upsert
    suspend fun upsertPresets(presets: List<PresetTable>)

    /**
     * 插入或更新单个音乐
     */
    @Upsert
    suspend fun upsertPreset(preset: PresetTable)

    /**
     * 更新音乐
     */
    @Update
    suspend fun updatePreset(preset: PresetTable)

    /**
     * 删除所有音乐Presets
     */
    @Query("Delete FROM preset WHERE userId = :userId")
    suspend fun deleteAllPresets(userId: String)

    /**
     * 删除音乐
     */
    @Delete
    suspend fun deletePreset(preset: PresetTable)

    /**
     * 根据userId和musicId获取PresetTable音乐
     */
    @Query("SELECT * FROM preset WHERE userId = :userId AND musicId = :musicId")
    suspend fun getPresetById(userId: String,musicId: String): PresetTable?

    /**
     * 通过userId从数据库取出所有预设
     */
    @Query("SELECT * FROM preset WHERE userId = :userId")
    suspend fun getAllPresetsByUserId(userId: String): List<PresetTable>

    //分页方法
    @Query("SELECT * FROM preset WHERE userId = :userId ORDER BY sort ASC, startNum DESC, musicId ASC LIMIT :limit OFFSET :offset")
    suspend fun getAllPresetsByUserId(userId: String, limit: Int, offset: Int): List<PresetTable>

    /**
     * 通过userId作为唯一标识，获取Preset流
     */
    @Query("SELECT * FROM preset WHERE userId = :userId")
    fun getAllPresetsByUserIdFlow(userId: String): Flow<List<PresetTable>>

    //分页方法
    @Query("SELECT * FROM preset WHERE userId = :userId ORDER BY sort ASC, startNum DESC, musicId ASC LIMIT :limit OFFSET :offset")
    fun getAllPresetsByUserIdFlow(userId: String, limit: Int, offset: Int): Flow<List<PresetTable>>

    /**
     * 根据ID检查音乐是否存在
     */
    @Query("SELECT EXISTS(SELECT 1 FROM preset WHERE musicId = :musicId)")
    suspend fun isPresetExists(musicId: String): Boolean

    /**
     * 获取Preset数量
     */
    @Query("SELECT COUNT(*) FROM preset")
    suspend fun getPresetCount(): Int

    /**
     * Returns only the musicId column. It orders by numericPresetId first and sort last, unlike
     * the paged reads, which order by sort first. Rows that share a numericPresetId fall back to
     * startNum descending.
     */
    @Query("SELECT musicId FROM `preset`  WHERE  userId = :userId ORDER BY numericPresetId, startNum DESC, sort ASC")
    suspend fun queryFrequentPresetIdByUserId(userId: String): List<String>


    /**
     * 更新预设音乐fileUrl
     */
    @Query("UPDATE preset SET fileUrl = :fileUrl WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String?)

    /**
     * 更新销光音乐 名称
     */
    @Query("UPDATE preset SET musicName = :musicName WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetName(userId: String, musicId: String, musicName: String)

    /**
     * 更新预设音乐sort 位置
     */
    @Query("UPDATE preset SET sort = :sort WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetSort(userId: String, musicId: String, sort: Int): Int

    /**
     * 使某一用户的数据所有的sort都加1
     */
    @Query("UPDATE preset SET sort = sort + 1 WHERE userId = :userId")
    suspend fun increaseAllSortByOne(userId: String)

    /**
     * Closes the gap left by a removed row: with sorts 0,1,2,3 and deletedSort 1, the rows at 2
     * and 3 become 1 and 2, giving 0,1,2 once the row at 1 is gone.
     */
    @Query("UPDATE preset SET sort = sort - 1 WHERE userId = :userId AND sort > :deletedSort")
    suspend fun decreaseSortAfter(userId: String, deletedSort: Int)

    /**
     * Takes musicId before userId, the reverse of the other keyed methods, so positional callers
     * must pass musicId first.
     */
    @Query("DELETE FROM preset WHERE userId = :userId AND musicId = :musicId")
    suspend fun deletePresetById(musicId: String, userId: String)
}
