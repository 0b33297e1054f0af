/*
 * Reports the wall-clock time of day as hour, minute, second and a frame index, calling a callback
 * on the main thread about frameRate times a second. start replaces any running loop with a
 * runnable that reads the clock, invokes the callback and reposts itself. stop clears the running
 * flag and removes the runnable, first rerouting itself to the main thread when needed.
 */
package com.syralix.blemic.utils

import android.os.Handler
import android.os.Looper
import java.util.Calendar

class RealTimer(private val frameRate: Int) {
    private var isRunning = false
    private var updateRunnable: Runnable? = null
    private var handler = Handler(Looper.getMainLooper())

    private fun calculateCurrentTime(): TimeData {
        val currentTimeMillis = System.currentTimeMillis()
        
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        
        val hour = calendar.get(Calendar.HOUR_OF_DAY).toLong()
        val minute = calendar.get(Calendar.MINUTE).toLong()
        val second = calendar.get(Calendar.SECOND).toLong()
        // Scales milliseconds to frames: at 30 fps a millisecond value of 500 gives 500*30/1000 =
        // 15, so frame runs from 0 to frameRate-1.
        val frame = (calendar.get(Calendar.MILLISECOND) * frameRate / 1000).toLong()
        
        return TimeData(hour, minute, second, frame)
    }

    fun start(callback: (Long, Long, Long, Long) -> Unit) {
        stop()
        
        if (isRunning) return
        
        isRunning = true
        
        // Integer division, so 30 fps gives a 33 ms interval. frameRate must be positive, since
        // zero throws here.
        val frameIntervalMs = 1000L / frameRate
        
        updateRunnable = object : Runnable {
            override fun run() {
                if (!isRunning) return
                
                val timeData = calculateCurrentTime()
                callback(timeData.hour, timeData.minute, timeData.second, timeData.frame)
                
                handler.postDelayed(this, frameIntervalMs)
            }
        }
        
        handler.post(updateRunnable!!)
    }
    
    fun stop() {
        // 确保在主线程中停止定时器
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { stop() }
            return
        }
        
        isRunning = false
        updateRunnable?.let { handler.removeCallbacks(it) }
        updateRunnable = null
    }

    private data class TimeData(
        val hour: Long,
        val minute: Long,
        val second: Long,
        val frame: Long
    )
}
