/*
 * Room access to device_connect through blocking writes and queries sorted newest first by
 * update_time.
 */
package com.syralix.blemic.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syralix.blemic.db.DeviceConnectEntity
import io.reactivex.rxjava3.core.Single

@Dao
interface  DeviceConnectDao {

    /**
     * REPLACE overwrites a row whose MAC is already stored instead of failing, so insert acts as
     * an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceConnectEntity: DeviceConnectEntity)

    @Delete
    fun delete(deviceConnectEntity: DeviceConnectEntity)

    /**
     * Matches by the device_mac primary key; an unknown MAC changes nothing.
     */
    @Update
    fun update(deviceConnectEntity: DeviceConnectEntity)

    @Update
    fun updateList(deviceConnects: List<DeviceConnectEntity>)


    /**
     * At most one row matches the primary key; returns null when none does.
     */
    @Query("SELECT * FROM device_connect WHERE device_mac = :address ORDER By update_time DESC")
    fun queryById(address: String): DeviceConnectEntity?

    @Query("SELECT * FROM device_connect ORDER By update_time DESC")
    suspend fun queryAll(): List<DeviceConnectEntity>?



    @Query("SELECT * FROM device_connect WHERE device_type = :type ORDER By update_time DESC")
    fun queryById(type: Int): Single<List<DeviceConnectEntity>>

}
