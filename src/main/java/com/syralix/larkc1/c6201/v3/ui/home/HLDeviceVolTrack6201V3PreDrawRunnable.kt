package com.syralix.larkc1.c6201.v3.ui.home

import android.view.View

/**
 * The view field is never read; run only delegates to the activity.
 */
class HLDeviceVolTrack6201V3PreDrawRunnable(
    private val view: View,
    private val activity: HLDeviceVolTrack6201V3Activity
) : Runnable {
    override fun run() {
        activity.applyRemoteEntryBlurBackground()
    }
}
