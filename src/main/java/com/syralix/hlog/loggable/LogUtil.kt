package com.syralix.hlog.loggable

import android.util.Log

/**
 * Log output of the library modules (adapter, collector, scanners): plain tag and message,
 * written to logcat.
 */
object LogUtil {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
