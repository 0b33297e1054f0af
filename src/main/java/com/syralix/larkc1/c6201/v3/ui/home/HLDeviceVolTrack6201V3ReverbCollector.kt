/*
 * Forwards the remote reverb volume from button events to every effect panel.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.larkc1.c6201.ui.remote.RemoteButtonEvent
import kotlinx.coroutines.flow.FlowCollector

class HLDeviceVolTrack6201V3ReverbCollector(
    private val activity: HLDeviceVolTrack6201V3Activity
) : FlowCollector<RemoteButtonEvent> {
    override suspend fun emit(event: RemoteButtonEvent) {
        // Only events of type 2 are forwarded to the effect panels
        if (event.type != 2) return

        // Events with a null reverbVol are dropped; otherwise each panel receives the same value.
        event.reverbVol?.let { value ->
            activity.effectPanels.values.forEach { panel ->
                panel.onRemoteReverbVolChanged(value)
            }
        }
    }
}
