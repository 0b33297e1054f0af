/*
 * Refreshes by running the same coordinator update as loadChannelList, suspending until it
 * finishes.
 */
package com.syralix.larkc1.c6201.data.sync

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.refreshChannelList() {
    PresetSyncCoordinator.updateMusicStyleChannelList()
}
