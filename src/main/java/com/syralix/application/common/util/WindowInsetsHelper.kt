package com.syralix.application.common.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/**
 * Edge-to-edge screens draw under the system bars; these helpers move a view clear of them by adding the
 * bar size to the padding (or margin) the view had in its layout, each time the insets change.
 */
object WindowInsetsHelper {

    /** Top padding grows by the status bar height (title bars). */
    @JvmStatic
    fun setStatusBarInsets(view: View) {
        applyInsets(view, WindowInsetsCompat.Type.statusBars()) { v, initial, bars ->
            v.updatePadding(top = initial.top + bars.top)
        }
    }

    /** Top margin grows by the status bar height. */
    @JvmStatic
    fun setStatusBarInsetsMargin(view: View) {
        val initialMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        applyInsets(view, WindowInsetsCompat.Type.statusBars()) { v, _, bars ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = initialMargin + bars.top }
        }
    }

    /** Bottom padding grows by the navigation bar height (scrolling content, bottom bars). */
    @JvmStatic
    fun setNavigationBarInsetsPadding(view: View) {
        applyInsets(view, WindowInsetsCompat.Type.navigationBars()) { v, initial, bars ->
            v.updatePadding(bottom = initial.bottom + bars.bottom)
        }
    }

    /** Bottom margin grows by the navigation bar height (buttons pinned to the bottom). */
    @JvmStatic
    fun setNavigationBarInsets(view: View) {
        val initialMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        applyInsets(view, WindowInsetsCompat.Type.navigationBars()) { v, _, bars ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = initialMargin + bars.bottom }
        }
    }

    /** Top and bottom padding grow by the status and navigation bar heights. */
    @JvmStatic
    fun setSystemBarInsetsPadding(view: View) {
        applyInsets(view, WindowInsetsCompat.Type.systemBars()) { v, initial, bars ->
            v.updatePadding(top = initial.top + bars.top, bottom = initial.bottom + bars.bottom)
        }
    }

    @JvmName("setStatusBarInsetsOf")
    fun View.setStatusBarInsets() = setStatusBarInsets(this)

    private class InitialPadding(val top: Int, val bottom: Int)

    private fun applyInsets(
        view: View,
        type: Int,
        apply: (View, InitialPadding, androidx.core.graphics.Insets) -> Unit,
    ) {
        val initial = InitialPadding(view.paddingTop, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            apply(v, initial, insets.getInsets(type))
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}

fun View.setStatusBarInsets() = WindowInsetsHelper.setStatusBarInsets(this)

fun View.setNavigationBarInsetsPadding() = WindowInsetsHelper.setNavigationBarInsetsPadding(this)
