/*
 * Reacts to V2 runtime data by refreshing every effect panel and signalling a finished reset.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import kotlinx.coroutines.flow.FlowCollector

class HLDeviceVolTrack6201V3ResetSuccessCollector(
    private val activity: HLDeviceVolTrack6201V3Activity
) : FlowCollector<HLMusicStyleEntityV2?> {
    override suspend fun emit(runtimeDataV2: HLMusicStyleEntityV2?) {
        // Null emissions are skipped, so no panel refreshes.
        if (runtimeDataV2 == null) return

        activity.effectPanels.values.forEach { panel ->
            panel.refreshCurrentValues()
            // Only panels returning true hide their reset loading, and each such panel shows its
            // own toast, so two panels give two toasts.
            if (panel.consumeRuntimeLoaded()) {
                panel.hideResetLoading()
                AcToastUtils.showShortToast(activity.getString(R.string.reset_success))
            }
        }
    }
}
