/*
 * Paints a dialog window's navigation bar area a solid colour. It sets the system bar colour, then
 * adds or updates a plain view as tall as the bar at the bottom of the decor view, or removes that
 * view when there is no bottom inset. The view is found again by its tag, so repeated calls reuse
 * one strip instead of stacking new ones.
 */
package com.syralix.larkc1.c6201.ui.common

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * C6201 弹窗统一导航栏背景规则。
 *
 * 在导航栏区域用最底层纯色条补齐底部空隙。
 */
object DialogNavigationBarBackground {
    private const val NAV_BAR_BACKGROUND_TAG = "c6201_dialog_nav_bar_background"

    fun apply(window: Window, @ColorInt backgroundColor: Int) {
        window.navigationBarColor = backgroundColor
        // Contrast enforcement exists only from API 29; turning it off stops the system from
        // drawing a scrim over the chosen colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        val rootView = (window.decorView as? ViewGroup) ?: return
        val rootInsets = ViewCompat.getRootWindowInsets(rootView)
        // Uses the live navigation-bar inset; when the root has no insets yet, it falls back to
        // the platform's navigation_bar_height dimension, or 0 if that is missing.
        val bottomInset = rootInsets
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom
            ?: getNavigationBarHeightFallback(rootView)
        val existingBackgroundView = rootView.findViewWithTag<View>(NAV_BAR_BACKGROUND_TAG)

        // With no bottom inset, any strip left from an earlier call is removed and nothing is
        // added.
        if (bottomInset <= 0) {
            existingBackgroundView?.let(rootView::removeView)
            return
        }

        val backgroundView = existingBackgroundView ?: View(rootView.context).apply {
            tag = NAV_BAR_BACKGROUND_TAG
            isClickable = false
            isFocusable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        backgroundView.setBackgroundColor(backgroundColor)

        val currentParams = backgroundView.layoutParams as? FrameLayout.LayoutParams
        val needsLayoutUpdate =
            currentParams == null ||
                currentParams.width != FrameLayout.LayoutParams.MATCH_PARENT ||
                currentParams.height != bottomInset ||
                currentParams.gravity != Gravity.BOTTOM

        if (backgroundView.parent == null) {
            // Index 0 places the strip beneath the existing children, so the dialog content draws
            // over it.
            rootView.addView(backgroundView, 0, createLayoutParams(bottomInset))
        } else if (needsLayoutUpdate) {
            backgroundView.layoutParams = createLayoutParams(bottomInset)
        }
    }

    private fun createLayoutParams(bottomInset: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            bottomInset,
            Gravity.BOTTOM,
        )
    }

    private fun getNavigationBarHeightFallback(view: View): Int {
        val resources = view.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
