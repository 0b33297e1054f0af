/*
 * Internal facade that forwards each message to WebViewSdk.logger, which is read again on every
 * call.
 */
package com.syralix.applib.webview.core

import com.syralix.applib.webview.WebViewSdk

/**
 * SDK 日志门面。委托给 [WebViewSdk.logger]。
 */
internal object WebLog {
    fun debug(message: String) = WebViewSdk.logger.debug(message)

    fun warn(message: String) = WebViewSdk.logger.warn(message)

    fun error(message: String) = WebViewSdk.logger.error(message)
}
