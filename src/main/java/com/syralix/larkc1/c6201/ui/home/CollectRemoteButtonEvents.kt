/*
 * Suspends while collecting remote button events; only type 1 events with a non-null wireless
 * volume update the volume view.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.larkc1.c6201.ui.remote.RemoteSharedFlowManager

internal suspend fun HLDeviceVolTrack6201Activity.collectRemoteButtonEvents() {
    RemoteSharedFlowManager.curButtonEvent.collect { event ->
        if (event.type == 1) {
            event.twsVol?.let { binding.viewVolume.setWirelessVolume(it) }
        }
    }
}
