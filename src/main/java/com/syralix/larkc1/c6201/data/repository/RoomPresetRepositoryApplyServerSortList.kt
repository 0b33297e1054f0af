/*
 * Writes server-sent sort positions for one user's presets into the local database in a single
 * transaction, and reports whether any row changed.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.util.LogUtil

internal suspend fun RoomPresetRepository.applyServerSortList(userId: String, sortList: List<PresetSortItem>): Boolean = try {
    // A blank user or an empty list returns false without opening a transaction.
    if (userId.isBlank() || sortList.isEmpty()) {
        false
    } else {
        val updatedCount = getDatabase().withTransaction {
            sortList.sumOf { item -> presetDao().updatePresetSort(userId, item.businessId, item.sort) }
        }
        when {
            updatedCount <= 0 -> {
                LogUtil.w("RoomPresetRepository") {
                    "applyServerSortList no rows updated, userId=$userId, requestSize=${sortList.size}"
                }
                false
            }
            // A partial update, such as 3 rows for 5 items, is logged but still counts as success.
            updatedCount < sortList.size -> {
                LogUtil.w("RoomPresetRepository") {
                    "applyServerSortList partially updated, userId=$userId, updated=$updatedCount, requestSize=${sortList.size}"
                }
                true
            }
            else -> true
        }
    }
} catch (e: Exception) {
    // Any exception, including one thrown inside the transaction (which Room then rolls back),
    // yields false.
    LogUtil.e("RoomPresetRepository", { "applyServerSortList failed: ${e.message}" }, { e })
    false
}
