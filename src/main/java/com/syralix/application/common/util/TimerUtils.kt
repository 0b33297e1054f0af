package com.syralix.application.common.util

import android.os.Handler
import android.os.Looper

/**
 * Named repeating timers on the main thread: a timer runs its tick once at start and then every period,
 * count times in all, and then its finish action. Starting a timer with a running name replaces it.
 */
object TimerUtils {

    private class Timer(val runnable: Runnable) {
        var executedCount = 0
    }

    private val handler = Handler(Looper.getMainLooper())
    private val timers = HashMap<String, Timer>()

    @JvmStatic
    fun startTimer(tag: String, period: Long, count: Int, onTick: () -> Unit, onFinish: () -> Unit) {
        cancelTimer(tag)
        lateinit var timer: Timer
        timer = Timer(Runnable {
            if (timer.executedCount >= count) {
                timers.remove(tag)
                onFinish()
                return@Runnable
            }
            timer.executedCount++
            onTick()
            // The tick may have cancelled its own timer.
            if (timers[tag] === timer) handler.postDelayed(timer.runnable, period)
        })
        timers[tag] = timer
        handler.post(timer.runnable)
    }

    @JvmStatic
    fun cancelTimer(tag: String) {
        timers.remove(tag)?.let { handler.removeCallbacks(it.runnable) }
    }

    @JvmStatic
    fun cancelAllTimers() {
        timers.keys.toList().forEach { cancelTimer(it) }
    }

    /** How many ticks the named timer has run; 0 when it is not running. */
    @JvmStatic
    fun getExecutedCount(tag: String): Int = timers[tag]?.executedCount ?: 0
}
