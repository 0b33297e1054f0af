/*
 * Reacts to preset sync results. On Success with a selected scene key, it clears the shared scene
 * cache and reloads that scene for the current login state. Other results and a null key are
 * ignored.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class SyncResultCollector(private val model: MyPresetHomeViewModel) : FlowCollector<PresetSyncCoordinator.PresetSyncResult> {
    override suspend fun emit(value: PresetSyncCoordinator.PresetSyncResult) {
        if (value !is PresetSyncCoordinator.PresetSyncResult.Success) return
        val channelKey = this.model.presetSceneKeyFlow.value
        if (channelKey == null) return
        // A finished sync invalidates every cached scene list
        synchronized(this.model.scenePresetCache) {
            this.model.scenePresetCache.clear()
        }
        // Launched rather than awaited, so emit returns without waiting for the network load.
        this.model.viewModelScope.launch {
            this@SyncResultCollector.model.loadScenePresets(channelKey, this@SyncResultCollector.model.loginStateFlow.value)
        }
    }
}
