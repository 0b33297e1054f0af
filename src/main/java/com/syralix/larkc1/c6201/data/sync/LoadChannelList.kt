/*
 * Suspends while PresetSyncCoordinator updates the music-style channel list, returning nothing.
 */
package com.syralix.larkc1.c6201.data.sync

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadChannelList() {
    PresetSyncCoordinator.updateMusicStyleChannelList()
}
