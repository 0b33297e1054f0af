/*
 * Lets an activity show short toasts when a microphone connects or disconnects, but only while
 * that activity is on top. Resume registers the host with C6118RuntimeSession and pause
 * unregisters it, so the two calls belong in the matching lifecycle callbacks.
 * showMicConnectionToast builds the message on the UI thread.
 */
package com.syralix.larkc1.c6118.ui.base

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6118.data.runtime.C6118MicConnectionToastEvent
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSession
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity

interface C6118MicConnectionToastHost {

    fun hostActivity(): BaseUSBActivity<*, *>

    fun isMicConnectionToastHostOnTop(): Boolean = hostActivity().isActivityOnTop()

    fun onMicConnectionToastHostResume() {
        C6118RuntimeSession.registerMicConnectionToastHost(this)
    }

    fun onMicConnectionToastHostPause() {
        C6118RuntimeSession.unregisterMicConnectionToastHost(this)
    }

    fun showMicConnectionToast(event: C6118MicConnectionToastEvent) {
        val activity = hostActivity()
        activity.runOnUiThread {
            // The top check runs on the UI thread when the posted block executes, not when the
            // event arrives.
            if (!isMicConnectionToastHostOnTop()) {
                return@runOnUiThread
            }
            // Only the first reported mic index is shown; unknown indexes show nothing
            val micName = when (event.micIndexes.firstOrNull()) {
                1 -> activity.getString(R.string.c6118_mic1)
                2 -> activity.getString(R.string.c6118_mic2)
                else -> null
            } ?: return@runOnUiThread
            // The connected flag selects the connect or disconnect string, which fills the second
            // slot of the message after the mic name.
            val connectionState = if (event.connected) {
                activity.getString(R.string.device_connect)
            } else {
                activity.getString(R.string.device_disconnect)
            }
            AcToastUtils.showShortToast(
                activity.getString(
                    R.string.c6118_mic_connection_state_message,
                    micName,
                    connectionState,
                ),
            )
        }
    }
}
