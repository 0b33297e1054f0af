/*
 * Holds one count row per key, and the key string is unique.
 */
package com.syralix.stat.collector.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class EventsCountElement(
    @PrimaryKey val key: String,
    val time: Long
) {
    var count: Long = 0
}
