/*
 * Turns changes in mic online state between heartbeat calls into connect and disconnect toasts.
 * These are shown on the single registered host, and only while that host reports itself on top.
 * The last seen state is updated on every call, so changes that happen while no host is visible
 * are never shown later.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost

class C6118GlobalMicConnectionToastCoordinator {
    private var currentHost: C6118MicConnectionToastHost? = null
    private var lastMicOnlineState: Pair<Boolean, Boolean>? = null

    @Synchronized
    fun registerHost(host: C6118MicConnectionToastHost) {
        currentHost = host
    }

    @Synchronized
    fun unregisterHost(host: C6118MicConnectionToastHost) {
        // Only the host still registered can clear itself, so a late unregister from a replaced
        // host leaves the newer one in place.
        if (currentHost === host) {
            currentHost = null
        }
    }

    @Synchronized
    fun onHeartInfoUpdated(
        mic1Online: Boolean,
        mic2Online: Boolean,
    ) {
        // With no earlier state, as at start or after onRuntimeReleased, both mics count as
        // offline. Mics that are already online therefore produce connected toasts.
        val previous = lastMicOnlineState ?: (false to false)
        val current = mic1Online to mic2Online
        lastMicOnlineState = current

        val host = currentHost ?: return
        if (!host.isMicConnectionToastHostOnTop()) {
            return
        }

        buildToastEvents(previous, current).forEach(host::showMicConnectionToast)
    }

    @Synchronized
    fun onRuntimeReleased() {
        lastMicOnlineState = null
    }

    private fun buildToastEvents(
        previous: Pair<Boolean, Boolean>,
        current: Pair<Boolean, Boolean>,
    ): List<C6118MicConnectionToastEvent> {
        // Disconnects come before connects, and mic 1 before mic 2. For example, going from (true,
        // false) to (false, true) yields mic 1 disconnected, then mic 2 connected.
        val events = mutableListOf<C6118MicConnectionToastEvent>()

        val (previousMic1Online, previousMic2Online) = previous
        val (currentMic1Online, currentMic2Online) = current

        if (previousMic1Online && !currentMic1Online) {
            events += C6118MicConnectionToastEvent(micIndexes = listOf(1), connected = false)
        }
        if (previousMic2Online && !currentMic2Online) {
            events += C6118MicConnectionToastEvent(micIndexes = listOf(2), connected = false)
        }
        if (!previousMic1Online && currentMic1Online) {
            events += C6118MicConnectionToastEvent(micIndexes = listOf(1), connected = true)
        }
        if (!previousMic2Online && currentMic2Online) {
            events += C6118MicConnectionToastEvent(micIndexes = listOf(2), connected = true)
        }

        return events
    }
}
