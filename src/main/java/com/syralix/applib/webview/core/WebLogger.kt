/*
 * Three-level logging contract that DefaultWebLogger implements by writing to Logcat.
 */
package com.syralix.applib.webview.core

/**
 * 日志接口。
 */
interface WebLogger {
    fun debug(message: String)

    fun warn(message: String)

    fun error(message: String)
}
