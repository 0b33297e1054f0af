/*
 * Declares Room queries over the preset_v2 table, where presets are scoped by userId, named by
 * musicId and ordered by an integer sort column. Every list query reads in ascending sort order.
 * The shifting updates keep that order gap-free only when the caller pairs them with its own
 * delete or insert, since no method here does both. For example, after deleting the preset at sort
 * 2 from sorts 0 to 4, decreaseSortAfter with 2 turns 3 and 4 into 2 and 3, and
 * increaseAllSortByOne turns 0, 1, 2 into 1, 2, 3, freeing 0 for a new first preset.
 */
package com.syralix.larkc1.c6201.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert

import com.syralix.larkc1.c6201.data.database.entity.PresetV2Table

import kotlinx.coroutines.flow.Flow

@Dao
interface PresetV2Dao {
    
    /**
     * 插入或更新预设（带冲突解决）
     */
    @Upsert
    suspend fun upsertPreset(preset: PresetV2Table)
    
    /**
     * 批量插入或更新预设（带冲突解决）
     */
    @Upsert
    suspend fun upsertPresets(presets: List<PresetV2Table>)
    
    /**
     * 更新预设
     */
    @Update
    suspend fun updatePreset(preset: PresetV2Table)
    
    /**
     * 删除预设
     */
    @Delete
    suspend fun deletePreset(preset: PresetV2Table)
    
    /**
     * 根据musicId和userId删除预设
     */
    @Query("DELETE FROM preset_v2 WHERE musicId = :musicId AND userId = :userId")
    suspend fun deletePresetById(musicId: String, userId: String)
    
    /**
     * 根据musicId和userId查询预设
     */
    @Query("SELECT * FROM preset_v2 WHERE musicId = :musicId AND userId = :userId LIMIT 1")
    suspend fun getPresetById(userId: String, musicId: String): PresetV2Table?
    
    /**
     * 根据userId查询所有预设（按排序顺序）
     */
    @Query(
        """SELECT * FROM preset_v2 
            WHERE userId = :userId 
            ORDER BY sort ASC
        """
    )
    /**
     * An unknown userId yields an empty list.
     */
    suspend fun getAllPresetsByUserId(userId: String): List<PresetV2Table>
    
    /**
     * 根据userId和limit查询预设（按排序顺序）
     */
    @Query(
        """SELECT * FROM preset_v2 
            WHERE userId = :userId 
            ORDER BY sort ASC
            LIMIT :limit OFFSET :offset
        """
    )
    /**
     * Pages through the same ordering: limit 10 with offset 20 returns the 21st to 30th presets,
     * and SQLite treats a negative limit as no limit.
     */
    suspend fun getAllPresetsByUserId(
        userId: String,
        limit: Int,
        offset: Int
    ): List<PresetV2Table>

    /**
     * 根据userId查询所有预设（返回Flow，实时监听数据变化）
     * 当数据库数据发生变化时，会自动重新查询并发出新的数据
     */
    @Query(
        """SELECT * FROM preset_v2 
            WHERE userId = :userId 
            ORDER BY sort ASC
        """
    )
    /**
     * Not a suspend function, because the query runs when the Flow is collected rather than when
     * this is called.
     */
    fun getAllPresetsByUserIdFlow(userId: String): Flow<List<PresetV2Table>>

    /**
     * 根据userId和limit查询预设（返回Flow，实时监听数据变化）
     * 当数据库数据发生变化时，会自动重新查询并发出新的数据
     */
    @Query(
        """SELECT * FROM preset_v2 
            WHERE userId = :userId 
            ORDER BY sort ASC
            LIMIT :limit OFFSET :offset
        """
    )
    /**
     * Paging applies to every re-emission, so a change that moves presets across the page boundary
     * changes which rows appear.
     */
    fun getAllPresetsByUserIdFlow(
        userId: String,
        limit: Int,
        offset: Int
    ): Flow<List<PresetV2Table>>
    
    /**
     * 查询总数量
     */
    @Query("SELECT COUNT(*) FROM preset_v2")
    suspend fun getPresetCount(): Int

    /**
     * 查询musicId的数量
     */
    @Query("SELECT COUNT(*) FROM preset_v2 WHERE musicId = :musicId")
    suspend fun isPresetExists(musicId: String): Boolean
    

    
    /**
     * 更新预设的文件URL
     */
    @Query("UPDATE preset_v2 SET fileUrl = :fileUrl WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetFileUrl(userId: String, musicId: String, fileUrl: String?)
    
    /**
     * 更新预设的音乐名称
     */
    @Query("UPDATE preset_v2 SET musicName = :musicName WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetName(userId: String, musicId: String, musicName: String)
    
    /**
     * 删除指定用户的所有预设
     */
    @Query("DELETE FROM preset_v2 WHERE userId = :userId")
    suspend fun deleteAllPresets(userId: String)
    
    /**
     * 查询指定用户的频繁使用的预设id
     */
    @Query(
        """SELECT musicId FROM preset_v2 
            WHERE userId = :userId 
            ORDER BY sort ASC LIMIT 6
        """
    )
    /**
     * Returns at most six musicIds, lowest sort first; a user with fewer presets gets a shorter
     * list.
     */
    suspend fun queryFrequentPresetIdByUserId(userId: String): List<String>

    /**
     * 将删除位置之后的所有预设的sort值减1
     */
    @Query("UPDATE preset_v2 SET sort = sort - 1 WHERE userId = :userId AND sort > :deletedSort")
    suspend fun decreaseSortAfter(userId: String, deletedSort: Int)

    /**
     * 将指定用户所有预设的sort值加1
     */
    @Query("UPDATE preset_v2 SET sort = sort + 1 WHERE userId = :userId")
    suspend fun increaseAllSortByOne(userId: String)

    /**
     * 更新预设的排序值
     * @return 更新的行数（0表示没有找到对应的记录，1表示更新成功）
     */
    @Query("UPDATE preset_v2 SET sort = :sort WHERE userId = :userId AND musicId = :musicId")
    suspend fun updatePresetSort(userId: String, musicId: String, sort: Int): Int
}
