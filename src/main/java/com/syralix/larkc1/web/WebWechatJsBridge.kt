package com.syralix.larkc1.web

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.syralix.larkc1.wechat.WechatBridgeDelegate
import com.syralix.util.LogUtil

/**
 * WebView 微信 JS 桥：H5 通过 window.android.openMiniProgram / shareWechatCard / shareWechatMiniCard
 * 打开小程序或分享到微信，具体处理交给 WechatBridgeDelegate。
 */
class WebWechatJsBridge(
    activity: Activity,
    private val webView: WebView
) {
    private val delegate = WechatBridgeDelegate(activity)

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        webView.addJavascriptInterface(NativeBridge(), NATIVE_BRIDGE_NAME)
    }

    fun installJavascriptBridge() {
        val run = Runnable { webView.evaluateJavascript(BRIDGE_SCRIPT, null) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run()
        } else {
            mainHandler.post(run)
        }
    }

    inner class NativeBridge {
        @JavascriptInterface
        fun openMiniProgram(payload: String?) {
            mainHandler.post {
                LogUtil.d(TAG) { "H5调用 -> window.android.openMiniProgram $payload" }
                delegate.openMiniProgram(payload.orEmpty())
            }
        }

        @JavascriptInterface
        fun shareWechatCard(payload: String?) {
            mainHandler.post {
                LogUtil.d(TAG) { "H5调用 -> window.android.shareWechatCard $payload" }
                delegate.shareWechatCard(payload.orEmpty())
            }
        }

        @JavascriptInterface
        fun shareWechatMiniCard(payload: String?) {
            mainHandler.post {
                LogUtil.d(TAG) { "H5调用 -> window.android.shareWechatMiniCard $payload" }
                delegate.shareWechatMiniCard(payload.orEmpty())
            }
        }
    }

    fun destroy() {
        webView.removeJavascriptInterface(NATIVE_BRIDGE_NAME)
        delegate.destroy()
        LogUtil.i(TAG) { "WebWechatJsBridge已销毁" }
    }

    companion object {
        private const val TAG = "WebWechatJsBridge"
        private const val NATIVE_BRIDGE_NAME = "__webWechatNativeBridge"

        private val BRIDGE_SCRIPT = """
            (function() {
                if (window.__webWechatBridgeInstalled) {
                    return;
                }
                window.__webWechatBridgeInstalled = true;
                window.android = window.android || {};
                ['openMiniProgram', 'shareWechatCard', 'shareWechatMiniCard'].forEach(function(name) {
                    window.android[name] = function(payload) {
                        var value = typeof payload === 'string' ? payload : JSON.stringify(payload || {});
                        window.__webWechatNativeBridge[name](value);
                    };
                });
            })();
        """.trimIndent()
    }
}
