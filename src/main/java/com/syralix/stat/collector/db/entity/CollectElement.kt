/*
 * Describes one stored row of collected data; Room maps each instance to a row of the
 * CollectElement table.
 */
package com.syralix.stat.collector.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *   1. key 某一类数据的Key,用于区分采集的事件,
 *   2. time 时间戳数据,
 *   3. body json类型的事件或者采集的数据,
 */

@Entity
internal data class CollectElement(
    val key: String,
    val time: Long,
    val body: String
){
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
