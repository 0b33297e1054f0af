/*
 * Holds one process-wide open or closed flag for OTA traffic, which callers can set from any
 * thread and read with isOpen.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.util.LogUtil

import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "C6118OtaTrafficGate"

object C6118OtaTrafficGate {
    private val openState = AtomicBoolean(false)

    fun open(reason: String) {
        // compareAndSet turns a repeated open or close into a no-op. Its result only chooses which
        // message is logged.
        val opened = openState.compareAndSet(false, true)
        LogUtil.d(TAG) {
            if (opened) {
                "open reason=$reason"
            } else {
                "open ignored because already open reason=$reason"
            }
        }
    }

    fun close(reason: String) {
        val closed = openState.compareAndSet(true, false)
        LogUtil.d(TAG) {
            if (closed) {
                "close reason=$reason"
            } else {
                "close ignored because already closed reason=$reason"
            }
        }
    }

    fun isOpen(): Boolean = openState.get()
}
