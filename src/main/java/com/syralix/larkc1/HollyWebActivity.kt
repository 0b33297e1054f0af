/*
 * Hosts H5 pages in a WebView, building its page config either from an SDK parcelable extra or
 * from a launch config that is resolved once and cached. When that config requires an access
 * token, an injected shim routes H5 refreshToken calls to native code, which either answers at
 * once with the current token or queues the callback id, starts a login, and settles the queue
 * later from event 1011 or onResume. On the points page it can also trigger the page's signInToday
 * with retries. A weak companion set of live instances lets one close request finish them all.
 */
package com.syralix.larkc1

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.syralix.account.AccountManager
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import com.syralix.applib.webview.bridge.handler.OpenPageRequest
import com.syralix.applib.webview.bridge.handler.RouteLauncher
import com.syralix.applib.webview.cookie.CookieInjector
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebTheme
import com.syralix.applib.webview.ui.HlWebActivity
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.httpcommon.http.MineAccountRepository
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.wechat.WechatBridgeDelegate
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.LogUtil
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HollyWebActivity : HlWebActivity() {

    /**
     * Only currentLaunchConfigFor assigns this, so the first intent resolved governs every later
     * flag check for this instance's lifetime.
     */
    private var launchConfig: WebViewLaunchConfig? = null
    /**
     * Cancelled in onDestroy, which aborts a running sign-in retry loop even while it is suspended
     * waiting on evaluateJavascript.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Stops repeated auto sign-in when the points page reports finished more than once; it is
     * reset only when some other page finishes.
     */
    private var hasRequestedAutoSignInForCurrentPage = false
    private var wechatBridge: WechatBridgeDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered so that onCloseRequested on any instance can finish this one too.
        activeWebViewActivities.add(this)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        activeWebViewActivities.remove(this)
        EventBus.getDefault().unregister(this)
        mainScope.cancel()
        wechatBridge?.destroy()
        wechatBridge = null
        // Ids dropped here are never resolved or rejected on the JS side.
        pendingManualLoginCallbackIds.clear()
        pendingAfterSalesLoginCheck = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // If handleAfterSalesRefreshToken left a login pending, coming back to the foreground
        // settles it from the current account state, as a fallback when event 1011 does not arrive
        // first.
        checkPendingAfterSalesLoginResult()
    }

    override fun createWebPageConfig(intent: Intent?): WebPageConfig {
        // Resolved first even when the SDK extra wins, so requireAccessToken and autoSignInToday
        // are cached for the bridge and page-finished checks.
        val launchConfig = currentLaunchConfigFor(intent)
        return intent?.getSdkPageConfig()?.copy(
            cacheMode = 2
        ) ?: launchConfig.toWebPageConfig()
    }

    private fun currentLaunchConfigFor(intent: Intent?): WebViewLaunchConfig {
        // A null argument falls back to the activity's own intent; requireNotNull throws
        // IllegalArgumentException if both are null.
        return launchConfig ?: WebViewManager.resolveLaunchConfig(requireNotNull(intent ?: getIntent())).also {
            launchConfig = it
        }
    }

    private fun currentLaunchConfig(): WebViewLaunchConfig {
        return launchConfig ?: currentLaunchConfigFor(getIntent())
    }

    private fun Intent.getSdkPageConfig(): WebPageConfig? {
        // API 33 added the typed getParcelableExtra overload; older releases need the deprecated
        // untyped one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableExtra("com.syralix.applib.webview.EXTRA_CONFIG", WebPageConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra("com.syralix.applib.webview.EXTRA_CONFIG")
        }
    }

    private fun WebViewLaunchConfig.toWebPageConfig(): WebPageConfig {
        // Only webTheme 1 maps to LIGHT; any other value, for example 0, gives DARK.
        return WebPageConfig(
            url = url,
            theme = if (webTheme == 1) WebTheme.LIGHT else WebTheme.DARK,
            hideH5Header = hideH5InnerHeader,
            finishOnLoginCancel = finishOnLoginCancel,
            cacheMode = 2
        )
    }

    override fun registerManualBridge() {
        val registry = bridgeRegistry ?: return
        // The language script is added for every page, while the token shim and handler below are
        // added only for pages that require an access token.
        registry.addCompatScript(LANG_SCRIPT)
        if (currentLaunchConfig().requireAccessToken) {
            registry.addCompatScript(AFTER_SALES_BRIDGE_SCRIPT)
            registry.register(METHOD_REFRESH_TOKEN, object : JsBridgeHandler {
                override suspend fun handle(call: JsBridgeCall) {
                    // The id comes from the shim's postMessage payload; a blank id is only logged,
                    // so that JS callback never settles.
                    val callbackId = call.payloadString(KEY_CALLBACK_ID)
                    if (callbackId.isNullOrBlank()) {
                        LogUtil.w(TAG_AFTER_SALES) { "H5调用 -> refreshToken: callbackId is blank" }
                    } else {
                        LogUtil.i(TAG_AFTER_SALES) { "H5调用 -> window.android.refreshToken, callbackId=$callbackId" }
                        handleAfterSalesRefreshToken(callbackId)
                    }
                }
            }, false)
        }
        // One delegate serves all three WeChat handlers and is kept in a field so onDestroy can
        // destroy it.
        val delegate = WechatBridgeDelegate(this)
        wechatBridge = delegate
        registry.register(METHOD_OPEN_MINI_PROGRAM, object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                delegate.openMiniProgram(call.payload.toString())
            }
        }, false)
        registry.register(METHOD_SHARE_WECHAT_CARD, object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                delegate.shareWechatCard(call.payload.toString())
            }
        }, false)
        registry.register(METHOD_SHARE_WECHAT_MINI_CARD, object : JsBridgeHandler {
            override suspend fun handle(call: JsBridgeCall) {
                delegate.shareWechatMiniCard(call.payload.toString())
            }
        }, false)
    }

    /**
     * Pages opened from H5 inherit theme, token requirement and finish-on-cancel from this page;
     * only the header flag can be overridden, so a request with hideHeader null keeps the current
     * value.
     */
    override fun createRouteLauncher(): RouteLauncher = object : RouteLauncher {
        override suspend fun openPage(context: Context, request: OpenPageRequest) {
            val currentConfig = currentLaunchConfig()
            WebViewManager.go(
                WebViewLaunchConfig.Builder(request.url)
                    .hideH5InnerHeader(request.hideHeader ?: currentConfig.hideH5InnerHeader)
                    .webTheme(currentConfig.webTheme)
                    .requireAccessToken(currentConfig.requireAccessToken)
                    .finishOnLoginCancel(currentConfig.finishOnLoginCancel)
                    .build()
            )
        }
    }

    private suspend fun handleAfterSalesRefreshToken(callbackId: String) {
        // The first check passes false; the login is only started in the else branch below, which
        // passes true.
        val isLogin = ServiceManager.c6201().checkAndRefreshLogin(false)
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        LogUtil.d(TAG_AFTER_SALES) { "mytoken present=${token.isNotBlank()}" }
        // Both an active login and a non-blank token are needed; the token is written into the
        // page URL's cookies before the JS callback is resolved.
        if (isLogin && token.isNotBlank()) {
            CookieInjector.updateTokenCookies(pageConfig.url, token)
            callbackRefreshTokenSuccess(callbackId, token)
        } else {
            // A Set, so a repeated callback id is queued once and answered once.
            pendingManualLoginCallbackIds += callbackId
            pendingAfterSalesLoginCheck = true
            // The outcome arrives later through event 1011 or onResume, whichever first sees the
            // pending flag set.
            ServiceManager.c6201().checkAndRefreshLogin(true)
            LogUtil.d(TAG_AFTER_SALES) { "wait login result from onResume, callbackId=$callbackId" }
        }
    }

    /**
     * Together with the id set this is the waiting state; the flag is cleared on the first result,
     * success or failure, and the ids are emptied on either path.
     */
    private var pendingAfterSalesLoginCheck = false
    private val pendingManualLoginCallbackIds = mutableSetOf<String>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        // Event 1011 may carry the login result as a Boolean source
        if (event.eventId != 1011) return
        if (!currentLaunchConfig().requireAccessToken) return
        // Prefers a Boolean carried in the event source and otherwise reads whether the account is
        // currently active.
        val isLogin = (event.source as? Boolean) ?: AccountManager.isAccountActive()
        handleAfterSalesLoginResult(isLogin)
    }

    private fun checkPendingAfterSalesLoginResult() {
        if (!pendingAfterSalesLoginCheck) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        // Unlike the event path, this requires a non-blank token as well as an active account
        // before counting as logged in.
        handleAfterSalesLoginResult(AccountManager.isAccountActive() && token.isNotBlank())
    }

    private fun handleAfterSalesLoginResult(isLogin: Boolean) {
        // Does nothing unless a refresh is waiting, so later events or resumes after settlement
        // are ignored.
        if (!currentLaunchConfig().requireAccessToken || !pendingAfterSalesLoginCheck) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        if (isLogin && token.isNotBlank()) {
            pendingAfterSalesLoginCheck = false
            CookieInjector.updateTokenCookies(pageConfig.url, token)
            notifyAfterSalesLoginSuccess(token)
        } else {
            pendingAfterSalesLoginCheck = false
            // On failure auth cookies are cleared and every queued callback is rejected; the
            // activity then closes only when finishOnLoginCancel is set.
            CookieInjector.clearAuthCookies(pageConfig.url)
            failPendingAfterSalesRefreshTokenCallbacks()
            if (pageConfig.finishOnLoginCancel) {
                finish()
            }
        }
    }

    private fun notifyAfterSalesLoginSuccess(token: String) {
        // Every queued id receives the same token, and the set is cleared so a later result cannot
        // resolve them again.
        pendingManualLoginCallbackIds.forEach { callbackId -> callbackRefreshTokenSuccess(callbackId, token) }
        pendingManualLoginCallbackIds.clear()
        evaluateAfterSalesJs(
            """
            (function() {
                if (window.h5AppBridge && typeof window.h5AppBridge.onAppLoginSuccess === 'function') {
                    return window.h5AppBridge.onAppLoginSuccess(${JSONObject.quote(token)});
                }
                return null;
            })();
            """.trimIndent()
        )
    }

    private fun failPendingAfterSalesRefreshTokenCallbacks() {
        // Inserted unquoted as the reject argument, so JS receives an object, {"message":"App
        // login failed"}, rather than a string.
        val errorPayload = JSONObject().put("message", "App login failed").toString()
        pendingManualLoginCallbackIds.forEach { callbackId -> callbackRefreshTokenFailurePayload(callbackId, errorPayload) }
        pendingManualLoginCallbackIds.clear()
    }

    private fun callbackRefreshTokenSuccess(callbackId: String, token: String) {
        // The existence checks make this a no-op when the shim is absent; resolve also ignores
        // unknown ids and deletes each entry before use, so a callback fires at most once.
        evaluateAfterSalesJs(
            """
            window.__afterSalesBridgeCallbacks &&
            window.__afterSalesBridgeCallbacks.resolve &&
            window.__afterSalesBridgeCallbacks.resolve(${JSONObject.quote(callbackId)}, ${JSONObject.quote(token)});
            """.trimIndent()
        )
    }

    private fun callbackRefreshTokenFailurePayload(callbackId: String, errorPayload: String) {
        evaluateAfterSalesJs(
            """
            window.__afterSalesBridgeCallbacks &&
            window.__afterSalesBridgeCallbacks.reject &&
            window.__afterSalesBridgeCallbacks.reject(${JSONObject.quote(callbackId)}, $errorPayload);
            """.trimIndent()
        )
    }

    private fun evaluateAfterSalesJs(jsCode: String) {
        // Skipped when there is no WebView, and the script's return value is discarded.
        webView?.evaluateJavascript(jsCode, null)
    }

    override fun onWebPageFinished(url: String) {
        super.onWebPageFinished(url)
        if (!currentLaunchConfig().autoSignInToday) {
            return
        }
        // A substring match, so a URL like .../#/pages/points/index?tab=1 still counts as the
        // points page.
        val isPointsMinePage = url.contains(POINTS_MINE_PAGE_PATH)
        LogUtil.i(TAG) { "autoSignIn onPageFinished, url=$url, isPointsMinePage=$isPointsMinePage" }
        if (isPointsMinePage) {
            requestAutoSignInIfNeeded(this.webView)
        } else {
            // Clearing the flag lets a later return to the points page trigger sign-in again.
            hasRequestedAutoSignInForCurrentPage = false
            LogUtil.i(TAG) { "autoSignIn reset request flag, url=$url" }
        }
    }

    private fun requestAutoSignInIfNeeded(targetWebView: WebView?) {
        val webView = targetWebView
        if (webView == null) {
            LogUtil.w(TAG) { "autoSignIn skipped: webView is null" }
            return
        }
        if (hasRequestedAutoSignInForCurrentPage) {
            LogUtil.i(TAG) { "autoSignIn skipped: already requested for current page" }
            return
        }
        hasRequestedAutoSignInForCurrentPage = true
        mainScope.launch {
            // Up to 3 attempts: each re-checks eligibility and stops when sign-in is not allowed
            // or the page call succeeds; after a failed call it waits 500 ms, including after the
            // third, so the worst case takes about 1.5 s before the warning.
            repeat(SIGN_IN_TODAY_MAX_ATTEMPTS) { attempt ->
                val canSignInToday = MineAccountRepository.canSignInToday()
                LogUtil.i(TAG) { "autoSignIn plan checked, attempt=${attempt + 1}, canSignInToday=$canSignInToday" }
                if (!canSignInToday) {
                    return@launch
                }

                val invoked = invokeSignInToday(webView)
                LogUtil.i(TAG) { "autoSignIn invoke h5 result, attempt=${attempt + 1}, invoked=$invoked" }
                if (invoked) {
                    return@launch
                }

                delay(SIGN_IN_TODAY_RETRY_DELAY_MS)
            }

            LogUtil.w(TAG) { "autoSignIn failed: signInToday not found after $SIGN_IN_TODAY_MAX_ATTEMPTS attempts" }
        }
    }

    /**
     * Wraps the callback-based evaluateJavascript as a suspend call; the isActive check avoids
     * resuming a continuation already cancelled with the scope.
     */
    private suspend fun invokeSignInToday(targetWebView: WebView): Boolean =
        suspendCancellableCoroutine { continuation ->
            targetWebView.evaluateJavascript(SIGN_IN_TODAY_SCRIPT) { result ->
                LogUtil.i(TAG) { "autoSignIn evaluateJavascript result=$result" }
                if (continuation.isActive) {
                    continuation.resume(isSignInTodayInvoked(result)) { }
                }
            }
        }

    internal fun isSignInTodayInvoked(result: String?): Boolean {
        // Only result code 0 counts as invoked; a missing or unparseable result gives null and so
        // false.
        return parseSignInTodayResultCode(result) == SIGN_IN_TODAY_SUCCESS_CODE
    }

    private fun parseSignInTodayResultCode(result: String?): Int? {
        // evaluateJavascript delivers a JSON-serialised value, and the literal text null stands
        // for a JS null or undefined result.
        if (result.isNullOrBlank() || result == "null") {
            return null
        }

        return runCatching {
            val json = JSONObject(result)
            // Reads code at top level or inside a payload string that itself holds JSON; for
            // example {"code":-1,"msg":"signInToday not found"} yields -1, while any parse error
            // yields null through runCatching.
            val resultJson = if (json.has(SIGN_IN_TODAY_RESULT_CODE_KEY)) {
                json
            } else {
                JSONObject(json.optString(SIGN_IN_TODAY_RESULT_PAYLOAD_KEY))
            }
            resultJson.optInt(SIGN_IN_TODAY_RESULT_CODE_KEY)
        }.getOrNull()
    }

    override fun onCloseRequested() {
        // A snapshot, because each finished activity removes itself from the set in onDestroy; an
        // empty set falls back to finishing this activity.
        val activities = activeWebViewActivities.toList()
        if (activities.isEmpty()) {
            finish()
            return
        }
        activities.forEach { activity ->
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        private const val TAG = "HollyWebActivity"
        private const val METHOD_REFRESH_TOKEN = "refreshToken"
        private const val METHOD_OPEN_MINI_PROGRAM = "openMiniProgram"
        private const val METHOD_SHARE_WECHAT_CARD = "shareWechatCard"
        private const val METHOD_SHARE_WECHAT_MINI_CARD = "shareWechatMiniCard"
        private const val KEY_CALLBACK_ID = "callbackId"
        private const val TAG_AFTER_SALES = "AfterSalesWebJsBridge"
        private const val DEFAULT_LANG = "cn"
        /**
         * Weak keys keep the set from holding activities alive; newSetFromMap exposes the map as a
         * Set.
         */
        private val activeWebViewActivities = Collections.newSetFromMap(WeakHashMap<HollyWebActivity, Boolean>())
        private const val POINTS_MINE_PAGE_PATH = "/#/pages/points/index"
        private const val SIGN_IN_TODAY_RETRY_DELAY_MS = 500L
        private const val SIGN_IN_TODAY_MAX_ATTEMPTS = 3
        private const val SIGN_IN_TODAY_SUCCESS_CODE = 0
        private const val SIGN_IN_TODAY_RESULT_CODE_KEY = "code"
        private const val SIGN_IN_TODAY_RESULT_PAYLOAD_KEY = "payload"
        /**
         * Looks for signInToday on h5AppBridge, then on window, and calls it with the bridge as
         * this; a missing function or a thrown error is returned as code -1, not raised.
         */
        private const val SIGN_IN_TODAY_SCRIPT = """
            (function() {
                var bridge = window.h5AppBridge || {};
                var signInToday = bridge.signInToday || window.signInToday;
                if (typeof signInToday !== 'function') {
                    return { code: -1, msg: 'signInToday not found' };
                }
                try {
                    signInToday.call(bridge);
                    return { code: 0, msg: 'signInToday invoked' };
                } catch (error) {
                    return { code: -1, msg: error && error.message ? error.message : String(error) };
                }
            })();
        """
        /**
         * Sets localStorage lang to the default and swallows errors thrown when storage is
         * unavailable.
         */
        private val LANG_SCRIPT = """
            (function() {
                try {
                    localStorage.setItem('lang', ${JSONObject.quote(DEFAULT_LANG)});
                } catch (error) {
                }
            })();
        """.trimIndent()
        /**
         * The installed flag makes the shim run once per page. window.android.refreshToken stores
         * the success and fail functions under a timestamp-plus-random-hex id and posts
         * {method:'refreshToken',payload:{callbackId:id}} through window.native, which reaches the
         * native refreshToken handler whose answer comes back through resolve or reject.
         */
        private val AFTER_SALES_BRIDGE_SCRIPT = """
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
        window.native && window.native.postMessage(JSON.stringify({
            method: 'refreshToken',
            payload: { callbackId: id }
        }));
    };
})();""".trimIndent()
    }
}
