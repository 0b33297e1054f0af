/*
 * Room row for each device connected before, keyed by MAC address.
 */
package com.syralix.blemic.db

import androidx.room.ColumnInfo
import androidx.room.Entity

//  连接过设备的信息
@Entity(
    tableName = "device_connect",
    primaryKeys = ["device_mac"]
)
/**
 * deviceSn is nullable because rows from version 1 get NULL in the added column. Both timestamps
 * default to construction time in milliseconds, and updateTime is var so callers can refresh it
 * before updating, which drives the queries' newest-first order.
 */
data class DeviceConnectEntity(
    @ColumnInfo(name = "device_mac", index = true)
    val deviceMac: String,// 设备 Mac 地址
    @ColumnInfo(name = "device_sn")
    val deviceSn:String?=null, // 设备SN
    @ColumnInfo(name = "device_name")
    val deviceName: String,// 设备名称
    @ColumnInfo(name = "device_type")
    val deviceType: Int,// 设备类型
    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis(),// 创建时间
    @ColumnInfo(name = "update_time")
    var updateTime: Long = System.currentTimeMillis()// 更新时间
) {


}
