package com.syralix.applib.webview.security

import android.webkit.WebSettings
import android.webkit.WebView
import com.syralix.applib.webview.core.WebViewOptions

/**
 * WebView 的安全相关设置：首个页面加载前 [apply]，销毁前 [clear]。
 */
class WebSecurityPolicy {

    fun apply(webView: WebView, options: WebViewOptions) {
        val fileAllowed = "file" in options.allowedSchemes
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = options.cacheMode
            allowFileAccess = fileAllowed
            allowContentAccess = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            mediaPlaybackRequiresUserGesture = !options.allowFullscreenVideo
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = false
            setGeolocationEnabled(false)
        }
        // Remove the interface some old WebViews add for accessibility; it is reachable from JS.
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
    }

    fun clear(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = false
            allowFileAccess = false
        }
        webView.clearFormData()
    }
}
