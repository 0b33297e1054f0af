/*
 * Pushes a server-supplied ordering into the local preset table. Every per-item sort update runs
 * inside one Room transaction, and the summed row count decides the result: false for a blank
 * user, an empty list, zero changed rows or any exception, true otherwise, with a warning when
 * fewer rows changed than items were sent.
 */
package com.syralix.larkc1.c6201.data.repository

import androidx.room.withTransaction
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.util.LogUtil

/** Applies a server [PresetSortItem] list by updating each local sort column. */
class ServerSortListApplier(
    private val userId: String,
    private val sortList: List<PresetSortItem>,
    private val repository: RoomPresetV2Repository,
) {
    suspend operator fun invoke(): Boolean {
        return try {
            if (userId.isBlank() || sortList.isEmpty()) return false
            val updatedCount =
                repository.getDatabase().withTransaction {
                    // Adds up the per-item counts. For example, three items where one businessId
                    // has no local row give 2, which logs a warning but still returns true.
                    sortList.sumOf { item ->
                        repository.presetV2Dao()
                            .updatePresetSort(userId, item.businessId, item.sort)
                    }
                }
            if (updatedCount <= 0) {
                LogUtil.w(TAG) {
                    "applyServerSortList no rows updated, userId=$userId, requestSize=${sortList.size}"
                }
                false
            } else {
                if (updatedCount < sortList.size) {
                    LogUtil.w(TAG) {
                        "applyServerSortList partially updated, userId=$userId, updated=$updatedCount, requestSize=${sortList.size}"
                    }
                }
                true
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "applyServerSortList failed: ${e.message}" }) { e }
            false
        }
    }

    private companion object {
        const val TAG = "RoomPresetV2Repository"
    }
}
