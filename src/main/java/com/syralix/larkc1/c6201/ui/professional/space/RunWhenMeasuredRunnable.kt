/*
 * Runs the block only if, when posted, the view is visible and has a nonzero width and height.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View

class RunWhenMeasuredRunnable(
    private val view: View,
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        if (view.visibility == View.VISIBLE && view.width > 0 && view.height > 0) {
            block()
        }
    }
}
