package com.syralix.application.common.util

import android.view.View

/**
 * Drops repeated clicks: a click on the same view within the interval after an accepted one is a fast
 * click and callers ignore it.
 */
object FastClick {
    private const val FAST_CLICK_DELAY_TIME = 300L

    private val clickedMap = mutableMapOf<Int, Long>()

    @JvmStatic
    @JvmOverloads
    fun isFastClick(view: View, interval: Long = FAST_CLICK_DELAY_TIME): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = clickedMap[view.id] ?: 0L
        if (currentTime - lastClickTime in 0 until interval) {
            return true
        }
        clickedMap[view.id] = currentTime
        return false
    }

    @JvmStatic
    fun isFastClick(view: View, interval: Int): Boolean = isFastClick(view, interval.toLong())
}
