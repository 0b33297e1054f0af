/*
 * Declares the Room queries over two tables: collected rows keyed by type and time, and per-key
 * count rows. Room generates the implementation, and these calls block the calling thread because
 * they are not suspending.
 */
package com.syralix.stat.collector.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syralix.stat.collector.db.entity.CollectElement
import com.syralix.stat.collector.db.entity.EventsCountElement

@Dao
internal interface CollectElementDao {
    /**
     * REPLACE only matters when ids clash. New rows carry id 0, which Room treats as unset and
     * autogenerates, and the call returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollectElement(collectElement: CollectElement): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollectElements(collectElements: List<CollectElement>): List<Long>

    @Query("SELECT * FROM CollectElement WHERE id = :id")
    fun queryCollectElement(id: Long): CollectElement

    @Query("SELECT * FROM CollectElement")
    fun queryAllCollectElements(): List<CollectElement>

    @Query("SELECT * FROM CollectElement WHERE `key` = :type")
    fun queryCollectElementsByType(type: String): List<CollectElement>

    @Query("DELETE FROM CollectElement WHERE id = :id")
    fun deleteCollectElementsById(id: Long)

    @Query("DELETE FROM CollectElement")
    fun deleteAllElements()

    @Query("DELETE FROM CollectElement WHERE `key` = :collectElementKey")
    fun deleteCollectElementsByType(collectElementKey: String)

    /**
     * Removes rows of this key stamped at or before the cutoff, so a row stamped exactly at the
     * cutoff is dropped too.
     */
    @Query("DELETE FROM CollectElement WHERE `time` <= :validTime AND `key` = :collectElementKey")
    fun deleteCollectElementsByValidTime(collectElementKey: String, validTime: Long)

    /**
     * Sets the count column to the passed value; an UPDATE changes existing rows only.
     */
    @Query("UPDATE EventsCountElement SET `count`=:time WHERE `key`=:key")
    fun updateEventCount(key:String,time: Long)

    @Query("SELECT COUNT(*) FROM CollectElement WHERE `key` = :key")
    fun queryEventCountByCollectElementKey(key: String): Int

    @Query("SELECT * FROM EventsCountElement")
    fun queryAllEventCount(): List<EventsCountElement>

    @Query("DELETE FROM EventsCountElement WHERE `key` = :key")
    fun clearEventCountByKey(key: String)

    @Query("DELETE FROM EventsCountElement")
    fun clearAllEventCount()

}
