/*
 * Counts a clock up from an initial hour, minute, second and frame offset and sends the split
 * values to a callback on the main thread about once per frame. Wall time elapsed since reset is
 * added to that offset, so reset restarts from the offset. start replaces any running loop, and
 * stop cancels it.
 */
package com.syralix.blemic.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FromZeroTimer(
    initialHour: Long,
    initialMinute: Long,
    initialSecond: Long,
    initialFrame: Long,
    private val frameRate: Long,
) {
    private var job: Job? = null
    private var startTime: Long = 0
    private var initialTotalMs: Long = (initialHour * 3600 * 1000) +
            (initialMinute * 60 * 1000) +
            (initialSecond * 1000) +
            (initialFrame * 1000 / frameRate)

    init {
        reset()
    }

    fun reset() {
        startTime = System.currentTimeMillis()
    }

    fun start(callback: (Long, Long, Long, Long) -> Unit) {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                val elapsed = System.currentTimeMillis() - startTime
                val totalMillis = initialTotalMs + elapsed

                val totalSeconds = totalMillis / 1000

                // Hours wrap every 24, so the count goes from 23 back to 0.
                val hours = (totalSeconds / 3600) % 24
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                // At a frameRate of 25 and 1480 ms in total, 480 * 25 / 1000 gives frame 12.
                val frames = (totalMillis % 1000 * frameRate) / 1000

                withContext(Dispatchers.Main) {
                    callback(hours, minutes, seconds, frames)
                }

                // At 25 fps this waits 40 ms; rates above 1000 give 0 and are raised to 1 ms.
                delay((1000L / frameRate).coerceAtLeast(1L))
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
