/*
 * Holds a process-wide logger and cookie list. init runs a Config block and copies only the values
 * the block set to non-null, so a later init call keeps earlier values for any field it leaves
 * unset.
 */
package com.syralix.applib.webview

import com.syralix.applib.webview.cookie.WebCookie
import com.syralix.applib.webview.core.DefaultWebLogger
import com.syralix.applib.webview.core.WebLogger

/**
 * WebView SDK 全局入口（单例）。初始化一次后生效，未初始化也可直接用 [DefaultWebLogger]/默认空 cookies。
 */
object WebViewSdk {
    const val VERSION = "1.0.7"

    /**
     * Marked volatile so that reads on other threads see the values set by the latest init.
     */
    @Volatile
    private var loggerImpl: WebLogger = DefaultWebLogger

    @Volatile
    private var cookiesImpl: List<WebCookie> = emptyList()

    var logger: WebLogger
        get() = loggerImpl
        private set(value) {
            loggerImpl = value
        }

    var cookies: List<WebCookie>
        get() = cookiesImpl
        private set(value) {
            cookiesImpl = value
        }

    /** 初始化配置。 */
    fun init(configure: Config.() -> Unit) {
        val c = Config().apply(configure)
        c.logger?.let { logger = it }
        c.cookies?.let { cookies = it }
    }

    class Config internal constructor() {
        var logger: WebLogger? = null
        var cookies: List<WebCookie>? = null
    }
}
