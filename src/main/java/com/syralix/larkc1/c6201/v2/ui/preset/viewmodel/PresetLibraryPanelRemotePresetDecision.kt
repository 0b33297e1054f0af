package com.syralix.larkc1.c6201.v2.ui.preset.viewmodel

import com.syralix.larkc1.c6201.data.runtime.isSamePreset
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

/**
 * Whether a device preset load that a remote key caused should hide the device card: only when it is
 * a remote refresh and the device now runs another preset than the one cached. No cache, no hiding.
 */
object PresetLibraryPanelRemotePresetDecision {
    fun shouldSuppressDeviceCard(
        isRemotePresetRefresh: Boolean,
        cachedRuntimeData: HLMusicStyleEntity?,
        deviceRuntimeData: HLMusicStyleEntity
    ): Boolean {
        if (cachedRuntimeData == null) return false
        return isRemotePresetRefresh && !deviceRuntimeData.isSamePreset(cachedRuntimeData)
    }
}
