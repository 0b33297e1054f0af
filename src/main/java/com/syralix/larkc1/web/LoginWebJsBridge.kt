/*
 * Connects a login H5 page in a WebView with native code for token refresh and login notification.
 * The constructor registers a native object, and installJavascriptBridge injects script that adds
 * window.android.refreshToken. That script stores the page's success and fail callbacks under a
 * generated id and passes the id to native. The native side hands the id to Callback on the main
 * thread. The host later answers with the same id through callbackRefreshTokenSuccess or
 * callbackRefreshTokenFailurePayload, which settles the stored entry once.
 */
package com.syralix.larkc1.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import com.syralix.util.LogUtil
import org.json.JSONObject

/**
 * 登录H5与原生交互桥接。
 */
class LoginWebJsBridge(
    private val webView: WebView,
    private val callback: Callback
) {
    /**
     * The host must answer each callbackId through one of the two callback methods; otherwise the
     * page's stored callbacks are never called.
     */
    interface Callback {
        fun onRefreshTokenRequested(callbackId: String)
    }

    /**
     * Moves work onto the main looper, because JavascriptInterface methods run on a WebView
     * background thread and evaluateJavascript must be called on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Registered at construction so the injected script can reach it as
        // window.__afterSalesNativeBridge.
        webView.addJavascriptInterface(NativeBridge(), NATIVE_BRIDGE_NAME)
    }

    /**
     * Call after each page load; the script checks a window flag, so repeated calls on the same
     * page change nothing.
     */
    fun installJavascriptBridge() {
        evaluateJs(BRIDGE_SCRIPT)
    }

    /**
     * JSONObject.quote turns both values into JavaScript string literals, so quotes or newlines in
     * the token cannot break the statement. The && chain makes this a no-op when the bridge script
     * is not installed.
     */
    fun callbackRefreshTokenSuccess(callbackId: String, token: String) {
        evaluateJs(
            """
            window.__afterSalesBridgeCallbacks &&
            window.__afterSalesBridgeCallbacks.resolve &&
            window.__afterSalesBridgeCallbacks.resolve(${JSONObject.quote(callbackId)}, ${JSONObject.quote(token)});
        """.trimIndent()
        )
    }

    /**
     * errorPayload is inserted verbatim, so it must already be a valid JavaScript expression, such
     * as JSON object text like {"code":401}. The page's fail callback receives it as that value.
     */
    fun callbackRefreshTokenFailurePayload(callbackId: String, errorPayload: String) {
        evaluateJs(
            """
            window.__afterSalesBridgeCallbacks &&
            window.__afterSalesBridgeCallbacks.reject &&
            window.__afterSalesBridgeCallbacks.reject(${JSONObject.quote(callbackId)}, $errorPayload);
        """.trimIndent()
        )
    }

    // App 登录成功后通过 h5AppBridge.onAppLoginSuccess(token) 主动通知 H5。
    fun notifyAppLoginSuccess(token: String) {
        // Returns null when the page defines no onAppLoginSuccess function, so the logged result
        // tells a missing handler apart from the handler's own return value.
        val jsCode = """
            (function() {
                if (window.h5AppBridge && typeof window.h5AppBridge.onAppLoginSuccess === 'function') {
                    return window.h5AppBridge.onAppLoginSuccess(${JSONObject.quote(token)});
                }
                return null;
            })();
        """.trimIndent()
        evaluateJs(jsCode) { result ->
            LogUtil.i(TAG) {
                "原生调用H5 -> h5AppBridge.onAppLoginSuccess，结果：$result"
            }
        }
    }

    /**
     * Runs at once on the main thread and is posted from any other thread, so callers may use any
     * thread. A null resultCallback discards the result.
     */
    private fun evaluateJs(jsCode: String, resultCallback: ValueCallback<String>? = null) {
        val run = Runnable { webView.evaluateJavascript(jsCode, resultCallback) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run()
        } else {
            mainHandler.post(run)
        }
    }

    fun destroy() {
        webView.removeJavascriptInterface(NATIVE_BRIDGE_NAME)
        LogUtil.i(TAG) { "AfterSalesWebJsBridge已销毁" }
    }

    inner class NativeBridge {
        @JavascriptInterface
        fun refreshToken(callbackId: String?) {
            // A blank id could not be matched to a stored entry, so the request is dropped with a
            // warning.
            if (callbackId.isNullOrBlank()) {
                LogUtil.w(TAG) {
                    "H5调用 ->refreshToken: callbackId is blank"
                }
                return
            }
            // Posted so that Callback always runs on the main thread, not on the bridge thread.
            mainHandler.post {
                LogUtil.i(TAG) {
                    "H5调用 -> window.android.refreshToken, callbackId=$callbackId"
                }
                callback.onRefreshTokenRequested(callbackId)
            }
        }
    }

    companion object {
        private const val TAG = "AfterSalesWebJsBridge"
        private const val NATIVE_BRIDGE_NAME = "__afterSalesNativeBridge"

        /**
         * Ids take the form refresh_<milliseconds>_<random hex>. resolve and reject delete the
         * entry before calling it, so a second answer with the same id is ignored. An existing
         * window.android object is reused, so functions that other bridges have put on it are
         * kept.
         */
        private val BRIDGE_SCRIPT = """
            (function() {
                if (window.__afterSalesBridgeInstalled) {
                    return;
                }
                window.__afterSalesBridgeInstalled = true;
                window.__afterSalesBridgeCallbacks = {
                    items: {},
                    resolve: function(id, payload) {
                        var item = this.items[id];
                        if (!item) return;
                        delete this.items[id];
                        if (typeof item.success === 'function') {
                            item.success(payload);
                        }
                    },
                    reject: function(id, error) {
                        var item = this.items[id];
                        if (!item) return;
                        delete this.items[id];
                        if (typeof item.fail === 'function') {
                            item.fail(error);
                        }
                    }
                };
                window.android = window.android || {};
                window.android.refreshToken = function(onSuccess, onFail) {
                    var id = 'refresh_' + Date.now() + '_' + Math.random().toString(16).slice(2);
                    window.__afterSalesBridgeCallbacks.items[id] = {
                        success: onSuccess,
                        fail: onFail
                    };
                    window.__afterSalesNativeBridge.refreshToken(id);
                };
            })();
        """.trimIndent()
    }
}
