package com.syralix.applib.webview.security

import android.net.Uri
import com.syralix.applib.webview.core.WebViewOptions
import java.util.Locale

/**
 * 决定一个 URL 在 WebView 内加载、交给系统打开，还是拦截。
 */
class UrlPolicy {

    /**
     * 协议须在 [WebViewOptions.allowedSchemes] 内；[WebViewOptions.allowedHosts] 为空时不限主机，
     * 否则 http(s) 主机须等于其中一项或为其子域名。
     */
    fun canLoadInWebView(uri: Uri, options: WebViewOptions): Boolean {
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
        if (scheme !in options.allowedSchemes) return false
        if (options.allowedHosts.isEmpty() || scheme == "file") return true
        val host = uri.host?.lowercase(Locale.ROOT) ?: return false
        return options.allowedHosts.any { allowed ->
            val h = allowed.lowercase(Locale.ROOT)
            host == h || host.endsWith(".$h")
        }
    }

    fun isJavaScriptUrl(uri: Uri): Boolean = uri.scheme.equals("javascript", ignoreCase = true)

    /** 非网页协议（tel:、mailto:、intent:、应用自定义协议等）交给系统处理。 */
    fun shouldOpenExternally(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return false
        return scheme !in WEB_SCHEMES
    }

    private companion object {
        val WEB_SCHEMES = setOf("http", "https", "file", "about", "data", "blob", "javascript", "content")
    }
}
