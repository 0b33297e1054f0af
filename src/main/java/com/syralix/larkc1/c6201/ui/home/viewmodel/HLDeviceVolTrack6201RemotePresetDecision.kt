/*
 * Decides whether a device card is hidden when a remote refresh reports a preset different from
 * the known baseline.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

import com.syralix.larkc1.c6201.data.runtime.isSamePreset
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

object HLDeviceVolTrack6201RemotePresetDecision {
    fun shouldSuppressDeviceCard(
        isRemoteRefresh: Boolean,
        baseline: HLMusicStyleEntity?,
        remotePreset: HLMusicStyleEntity,
    ): Boolean {
        // With no baseline, or outside a remote refresh, the card always shows.
        if (baseline == null || !isRemoteRefresh) {
            return false
        }
        // A matching preset keeps the card visible.
        return !remotePreset.isSamePreset(baseline)
    }
}
