package com.syralix.application.common.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Full-screen dialogs: hides the status and navigation bars of the window that holds the view; a swipe
 * from the edge shows them for a moment.
 */
object ImmersiveModeUtils {

    @JvmStatic
    fun hideSystemUI(view: View) {
        val controller = ViewCompat.getWindowInsetsController(view) ?: return
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
}
