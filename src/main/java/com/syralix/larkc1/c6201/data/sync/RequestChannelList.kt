/*
 * Fetches music-style channel rows through the coordinator's manager, saves them on success and
 * returns them, or null otherwise.
 */
package com.syralix.larkc1.c6201.data.sync

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.requestChannelList(
    request: MusicStyleChannelListRequest,
): List<MusicStyleChannelRows>? {
    val response = PresetSyncCoordinator.musicStyleManage.getMusicStyleChannelList(request)
    if (response.isSuccess()) {
        // Set on any successful response, even when no rows come back.
        PresetSyncCoordinator.isChannelListUpdated = true
        response.data?.rows?.let { rows ->
            PresetSyncCoordinator.saveChannelList(rows.toMutableList())
            return rows
        }
    }
    // Reached on failure, or on null data or rows.
    return null
}
