/*
 * Forwards each emitted music open status to both the mic adjust list and the tone UI binder,
 * treating null as 0.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import kotlinx.coroutines.flow.FlowCollector

internal class MusicStyleOpenStatusCollector(
    private val activity: SelfTuningPanelActivity
) : FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        activity.binding.micAdjustListView.setMusicOpenStatus(value ?: 0)
        activity.toneUiBinder.setMusicOpenStatus(value ?: 0)
    }
}
