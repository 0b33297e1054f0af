/*
 * Counts clicks on the views given to init through one shared listener. It fires
 * onEasterEggGainListener once every view has at least THRESHOLD clicks within TIMEOUT of the
 * window start. On each click, the previous view's unfinished count is cleared, an expired window
 * is restarted, and then the count is incremented and checked.
 */
package com.syralix.larkc1.utils

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 彩蛋
 * 在 [TIMEOUT] 的时间内点击 [THRESHOLD] 下指定的按钮，触发回调 [onEasterEggGainListener]
 */
class EasterEggHolder {
    companion object {
        const val THRESHOLD = 5
        const val TIMEOUT = 5000L
    }

    /**
     * Maps each view id to its click count in the current window, so views sharing an id share one
     * counter.
     */
    private val map = mutableMapOf<Int, Int>()

    private var lastClickedView: View? = null
    /**
     * Holds the start of the current window. It is 0 after reset(), so the next click always opens
     * a new window.
     */
    private var time = 0L

    var onEasterEggGainListener: (() -> Unit)? = null

    /**
     * Only ids added here are in map, and the !! lookups rely on that.
     */
    fun init(vararg views: View) {
        for (view in views) {
            map[view.id] = 0
            view.setOnClickListener(onClickListener)
        }
    }

    /**
     * 重置状态
     */
    private fun reset(now: Long = 0L) {
        lastClickedView = null
        time = now

        for (entry in map) {
            map[entry.key] = 0
        }
    }

    /**
     * 某个按钮被点击触发
     */
    private fun onEasterEggClicked(view: View) {
        /* 距离上次重置超过 TIMEOUT 就重置状态
         * 判断是否是彩蛋是通过 map 里面的值是否都不小于 THRESHOLD
         * 并且最后一次时间小于 TIMEOUT
         */
        val now = System.currentTimeMillis()
        val timeout = now - time > EasterEggHolder.TIMEOUT
        if (timeout) {
            reset(now)
        }
        map[view.id] = map[view.id]!! + 1
    }

    private fun isEasterEggViewGain(view: View): Boolean {
        return map[view.id]!! >= EasterEggHolder.THRESHOLD
    }

    private fun isEasterEggGain(): Boolean {
        return map.values.all { it >= EasterEggHolder.THRESHOLD }
                && System.currentTimeMillis() - time < EasterEggHolder.TIMEOUT
    }

    private val onClickListener = View.OnClickListener {
        // Switching views early drops the previous view's progress: three clicks on A then one on
        // B sets A to 0, but five clicks on A are kept.
        lastClickedView?.let { lastClickedView ->
            if (it != lastClickedView) {
                if (!isEasterEggViewGain(lastClickedView)) {
                    map[lastClickedView.id] = 0
                }
            }
        }
        onEasterEggClicked(it)
        lastClickedView = it
        if (isEasterEggGain()) {
            onEasterEggGainListener?.invoke()
            reset()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
