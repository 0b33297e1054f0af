/*
 * Lets an H5 page open another H5 page in a new native WebView. Builder collects provider lambdas
 * that report the current page's settings, and build creates the bridge, which registers its
 * native object. installJavascriptBridge injects window.android.openH5Page, which turns its
 * argument into JSON text and sends it to native. On the main thread the payload is parsed and a
 * url is required. The launch config then takes hideHeader from the payload, or from the providers
 * when it is absent, and goes to WebViewManager.go. A parse failure or a blank url shows a failure
 * toast instead.
 */
package com.syralix.larkc1.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.WebViewLaunchConfig
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.LogUtil
import org.json.JSONObject

/**
 * 通用 WebView 扩展 JS 桥。
 *
 * 目前只提供由 H5 打开新 H5 页面的能力。
 */
class WebCommonJsBridge private constructor(
    private val config: Config
) {
    /**
     * Stores providers rather than values, so every open reads the settings as they are at that
     * moment.
     */
    private data class Config(
        val webView: WebView,
        val currentHideH5InnerHeaderProvider: () -> Boolean,
        val currentThemeProvider: () -> Int,
        val currentRequireAccessTokenProvider: () -> Boolean,
        val currentFinishOnLoginCancelProvider: () -> Boolean
    )

    private val webView: WebView = config.webView

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        webView.addJavascriptInterface(NativeBridge(), NATIVE_BRIDGE_NAME)
    }

    /**
     * Each provider defaults to false or 0. If nothing is set, the new page keeps its inner
     * header, uses theme 0, needs no access token and does not finish on login cancel.
     */
    class Builder(private val webView: WebView) {
        private var currentHideH5InnerHeaderProvider: () -> Boolean = { false }
        private var currentThemeProvider: () -> Int = { 0 }
        private var currentRequireAccessTokenProvider: () -> Boolean = { false }
        private var currentFinishOnLoginCancelProvider: () -> Boolean = { false }

        fun currentHideH5InnerHeaderProvider(provider: () -> Boolean): Builder {
            currentHideH5InnerHeaderProvider = provider
            return this
        }

        fun currentThemeProvider(provider: () -> Int): Builder {
            currentThemeProvider = provider
            return this
        }

        fun currentRequireAccessTokenProvider(provider: () -> Boolean): Builder {
            currentRequireAccessTokenProvider = provider
            return this
        }

        fun currentFinishOnLoginCancelProvider(provider: () -> Boolean): Builder {
            currentFinishOnLoginCancelProvider = provider
            return this
        }

        /**
         * Building registers the native object on the WebView, because the constructor's init
         * block does it.
         */
        fun build(): WebCommonJsBridge {
            return WebCommonJsBridge(
                config = Config(
                    webView = webView,
                    currentHideH5InnerHeaderProvider = currentHideH5InnerHeaderProvider,
                    currentThemeProvider = currentThemeProvider,
                    currentRequireAccessTokenProvider = currentRequireAccessTokenProvider,
                    currentFinishOnLoginCancelProvider = currentFinishOnLoginCancelProvider
                )
            )
        }
    }

    /**
     * Call after each page load; a window flag in the script stops it from installing twice on the
     * same page.
     */
    fun installJavascriptBridge() {
        evaluateJs(BRIDGE_SCRIPT)
    }

    inner class NativeBridge {
        @JavascriptInterface
        fun openH5Page(payload: String?) {
            // The work is posted to the main thread. A null payload becomes an empty string, which
            // fails to parse and leads to the failure toast.
            mainHandler.post {
                LogUtil.d(TAG) {
                    "H5调用 -> window.android.openH5Page $payload"
                }
                openH5PageInternal(payload.orEmpty())
            }
        }
    }

    private fun openH5PageInternal(payload: String) {
        // Returns early on a parse failure, after parsePayload has already logged the error and
        // shown the toast.
        val json = parsePayload(payload, "openH5Page") ?: return
        val url = json.optString("url")
        if (url.isBlank()) {
            LogUtil.w(TAG) { "openH5Page: url is blank" }
            showOperateFailedToast()
            return
        }
        // The providers are called here, once for each open, so any change to the current page's
        // settings since build is used.
        val builder = WebViewLaunchConfig.Builder(url)
            .hideH5InnerHeader(
                json.getHideHeaderConfig(
                    defaultValue = config.currentHideH5InnerHeaderProvider()
                )
            )
            .webTheme(config.currentThemeProvider())
            .requireAccessToken(config.currentRequireAccessTokenProvider())
            .finishOnLoginCancel(config.currentFinishOnLoginCancelProvider())
        WebViewManager.go(builder.build())
    }

    /**
     * Examples: true, 1, 1.5 (toInt gives 1), "1" and "TRUE" give true. false, 0, 2 and "yes" give
     * false. A JSON null or an array falls back to defaultValue.
     */
    private fun JSONObject.getHideHeaderConfig(defaultValue: Boolean): Boolean {
        // 对接方没传时沿用当前页面配置。
        if (!has(HIDE_HEADER_KEY)) {
            return defaultValue
        }
        return when (val rawValue = opt(HIDE_HEADER_KEY)) {
            is Boolean -> rawValue
            is Number -> rawValue.toInt() == 1
            is String -> rawValue.equals("true", ignoreCase = true) || rawValue == "1"
            else -> defaultValue
        }
    }

    /**
     * action only labels the log message. Any parse exception is logged and shown as a toast, and
     * null is returned.
     */
    private fun parsePayload(payload: String, action: String): JSONObject? {
        return runCatching { JSONObject(payload) }.getOrElse { reason ->
            LogUtil.e(TAG, { "$action: payload parse failed" }, { reason })
            showOperateFailedToast()
            null
        }
    }

    /**
     * Shared by the blank-url path and the parse-failure path.
     */
    private fun showOperateFailedToast() {
        AcToastUtils.showShortToast(webView.context.getString(R.string.device_set_fail))
    }

    /**
     * Runs at once on the main thread and is posted from any other thread, so callers may use any
     * thread.
     */
    private fun evaluateJs(jsCode: String, resultCallback: ValueCallback<String>? = null) {
        val run = Runnable { webView.evaluateJavascript(jsCode, resultCallback) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run()
        } else {
            mainHandler.post(run)
        }
    }

    /**
     * Only the native object is removed; the injected script and its window flag stay in the
     * current page.
     */
    fun destroy() {
        webView.removeJavascriptInterface(NATIVE_BRIDGE_NAME)
        LogUtil.i(TAG) { "WebCommonJsBridge已销毁" }
    }

    companion object {
        private const val TAG = "WebCommonJsBridge"
        private const val NATIVE_BRIDGE_NAME = "__webCommonNativeBridge"
        private const val HIDE_HEADER_KEY = "hideHeader"

        /**
         * A non-string argument is stringified, and null or undefined becomes "{}". That text
         * parses but has no url, so the blank-url path runs.
         */
        private val BRIDGE_SCRIPT = """
            (function() {
                if (window.__webCommonBridgeInstalled) {
                    return;
                }
                window.__webCommonBridgeInstalled = true;
                window.android = window.android || {};
                window.android.openH5Page = function(payload) {
                    var value = typeof payload === 'string' ? payload : JSON.stringify(payload || {});
                    window.__webCommonNativeBridge.openH5Page(value);
                };
            })();
        """.trimIndent()
    }
}
