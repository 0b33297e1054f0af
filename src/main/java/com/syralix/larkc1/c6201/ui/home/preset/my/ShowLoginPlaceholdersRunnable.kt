package com.syralix.larkc1.c6201.ui.home.preset.my

import android.view.View

// Runs before the view's next draw to refresh the login placeholders and enable the blur.
class ShowLoginPlaceholdersRunnable(private val view: View, private val fragment: MyPresetHomeListFragment) : Runnable {
    override fun run() {
        // Placeholder images are refreshed before the blur is marked ready, so the blur never
        // draws over stale images.
        fragment.updateLoginPlaceholderImages()
        fragment.updateMyPresetBlurReady(true)
    }
}
