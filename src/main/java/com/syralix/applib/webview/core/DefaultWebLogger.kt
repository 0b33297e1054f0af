/*
 * Logcat WebLogger that writes all levels under one fixed tag, mapping debug, warn and error to
 * Log.d, Log.w and Log.e.
 */
package com.syralix.applib.webview.core

import android.util.Log

/**
 * 默认日志实现：输出到 Android Logcat。
 */
internal object DefaultWebLogger : WebLogger {
    private const val TAG = "HlWebView"

    override fun debug(message: String) { Log.d(TAG, message) }

    override fun warn(message: String) { Log.w(TAG, message) }

    override fun error(message: String) { Log.e(TAG, message) }
}
