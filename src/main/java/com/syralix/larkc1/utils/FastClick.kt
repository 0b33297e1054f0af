/*
 * Flags repeat clicks per view id, using one shared map of the last accepted click time.
 */
package com.syralix.larkc1.utils

import android.view.View

object FastClick {
    private val clickedMap = mutableMapOf<Int, Long>()

    private fun getLastClickTime(viewId: Int): Long {
        val v = clickedMap[viewId]

        return v ?: 0
    }

    /**
     * 连续在 300 毫秒之内的点击为无效点击
     */
    private const val FAST_CLICK_DELAY_TIME = 300L

    @JvmStatic
    fun isFastClick(view: View): Boolean {
        val vid = view.id
        val currentTime = System.currentTimeMillis()
        var flag = false
        // Only accepted clicks are stored, so an accepted click at 1000 makes 1200 fast and 1300
        // not; a 0 ms gap is not fast.
        if (currentTime - getLastClickTime(vid) in 1 until FAST_CLICK_DELAY_TIME) {
            flag = true
        } else {
            clickedMap[vid] = currentTime
        }
        return flag
    }
}
