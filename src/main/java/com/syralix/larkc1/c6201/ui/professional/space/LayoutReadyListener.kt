/*
 * Defers a callback until the view is visible and measured, then fires it once.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View
import android.view.ViewTreeObserver

/**
 * View在屏幕中真正可见且尺寸已确定时的回调监听器
 * 用于在View可见后执行回调
 */
class LayoutReadyListener(
    private val view: View,
    private val onLayoutReady: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.visibility == View.VISIBLE && view.width > 0 && view.height > 0) {
            // The listener is removed before the callback runs, so a layout triggered inside
            // onLayoutReady cannot fire it again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            onLayoutReady()
        }
    }
}
