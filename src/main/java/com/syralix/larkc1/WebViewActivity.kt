/*
 * Hosts a routed web page screen that, when launched with auto sign-in enabled, calls a page-side
 * sign-in function once the points page finishes loading. onWebPageFinished checks each finished
 * URL, requestAutoSignInIfNeeded guards with a per-page flag and runs a coroutine that asks the
 * repository and then evaluates a script with retries, and the script's returned string is parsed
 * as JSON into a result code. A companion set of live instances, filled in onCreate and emptied in
 * onDestroy, lets the close action finish every open instance at once.
 */
package com.syralix.larkc1

import android.os.Bundle
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralix.application.common.base.DefaultVieModel
import com.syralix.application.httpcommon.http.MineAccountRepository
import com.syralix.larkc1.databinding.ActivityWebviewBinding
import com.syralix.larkc1.router.RouterConstance
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.util.LogUtil
import java.util.Collections
import java.util.WeakHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

@Route(path = RouterConstance.ACTIVITY_WEB_VIEW)
class WebViewActivity : BaseWebViewActivity<ActivityWebviewBinding, DefaultVieModel>(ActivityWebviewBinding::inflate) {

    companion object {
        const val PARAM_WEB_THEME = "WebViewActivity.PARAM_WEB_THEME"
        const val PARAM_AUTO_SIGN_IN_TODAY = "WebViewActivity.PARAM_AUTO_SIGN_IN_TODAY"

        const val THEME_DARK = 0
        const val THEME_LIGHT = 1

        private const val TAG = "WebViewActivity"
        private const val POINTS_MINE_PAGE_PATH = "/#/pages/points/index"
        private const val SIGN_IN_TODAY_RESULT_PAYLOAD_KEY = "payload"
        private const val SIGN_IN_TODAY_RETRY_DELAY_MS = 500L
        private const val SIGN_IN_TODAY_MAX_ATTEMPTS = 3
        private const val SIGN_IN_TODAY_SUCCESS_CODE = 0
        private const val SIGN_IN_TODAY_RESULT_CODE_KEY = "code"
        /**
         * Returns code 0 when a signInToday function found on the bridge object or on window was
         * called without throwing synchronously, otherwise code -1 with a message;
         * evaluateJavascript hands the returned object back as a JSON string.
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
         * The WeakHashMap backing lets an instance that never reached onDestroy still be garbage
         * collected instead of staying in the set.
         */
        private val activeWebViewActivities = Collections.newSetFromMap(WeakHashMap<WebViewActivity, Boolean>())
    }

    /**
     * Reset only when a page other than the points page finishes, so reloading the points page
     * without leaving it does not sign in a second time.
     */
    private var hasRequestedAutoSignInForCurrentPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeWebViewActivities += this
    }

    override fun onDestroy() {
        activeWebViewActivities -= this
        super.onDestroy()
    }

    override fun onWebPageFinished(view: WebView?, url: String?) {
        val config = WebViewManager.resolveLaunchConfig(intent)
        if (!config.autoSignInToday) {
            return
        }
        // Substring match, so a URL with any host or query around the path still counts; a null
        // URL is treated as another page.
        val isPointsMinePage = url?.contains(POINTS_MINE_PAGE_PATH) == true
        if (LogUtil.minLevel <= Log.INFO) {
            Log.i(TAG, "autoSignIn onPageFinished, url=$url, isPointsMinePage=$isPointsMinePage")
        }
        if (isPointsMinePage) {
            requestAutoSignInIfNeeded(view)
        } else {
            hasRequestedAutoSignInForCurrentPage = false
            if (LogUtil.minLevel <= Log.INFO) {
                Log.i(TAG, "autoSignIn reset request flag, url=$url")
            }
        }
    }

    override fun handleWebClosePressed() {
        // Snapshot taken so the loop does not walk the live set while instances are being removed
        // from it.
        val socialWebActivities = activeWebViewActivities.toList()
        if (socialWebActivities.isEmpty()) {
            finish()
            return
        }
        socialWebActivities.forEach { socialWebActivity ->
            if (!socialWebActivity.isFinishing) {
                socialWebActivity.finish()
            }
        }
    }

    private fun requestAutoSignInIfNeeded(targetWebView: WebView?) {
        if (targetWebView == null) {
            if (LogUtil.minLevel <= Log.WARN) {
                Log.w(TAG, "autoSignIn skipped: webView is null")
            }
            return
        }
        if (hasRequestedAutoSignInForCurrentPage) {
            if (LogUtil.minLevel <= Log.INFO) {
                Log.i(TAG, "autoSignIn skipped: already requested for current page")
            }
            return
        }
        // Set before launching, so another page-finished event while the coroutine runs cannot
        // start a second sign-in.
        hasRequestedAutoSignInForCurrentPage = true

        // Retry the H5 sign-in call while the page may not have registered the bridge yet
        lifecycleScope.launch {
            // The repository is asked again on every attempt, and a false answer ends the loop
            // without retrying. With 3 attempts and a 500 ms delay after each failed call, the
            // worst case is three script calls and about 1.5 s of waiting.
            for (attempt in 0 until SIGN_IN_TODAY_MAX_ATTEMPTS) {
                val canSignInToday = MineAccountRepository.canSignInToday()
                if (LogUtil.minLevel <= Log.INFO) {
                    Log.i(TAG, "autoSignIn plan checked, attempt=${attempt + 1}, canSignInToday=$canSignInToday")
                }
                if (!canSignInToday) {
                    return@launch
                }

                val invoked = invokeSignInToday(targetWebView)
                if (LogUtil.minLevel <= Log.INFO) {
                    Log.i(TAG, "autoSignIn invoke h5 result, attempt=${attempt + 1}, invoked=$invoked")
                }
                if (invoked) {
                    return@launch
                }
                delay(SIGN_IN_TODAY_RETRY_DELAY_MS)
            }
            if (LogUtil.minLevel <= Log.WARN) {
                Log.w(TAG, "autoSignIn failed: signInToday not found after $SIGN_IN_TODAY_MAX_ATTEMPTS attempts")
            }
        }
    }

    /**
     * Turns the callback into a suspend result; resuming only while active avoids resuming a
     * coroutine already cancelled by the lifecycle scope.
     */
    private suspend fun invokeSignInToday(targetWebView: WebView): Boolean = suspendCancellableCoroutine { continuation ->
        targetWebView.evaluateJavascript(SIGN_IN_TODAY_SCRIPT, ValueCallback<String> { result ->
            if (LogUtil.minLevel <= Log.INFO) {
                Log.i(TAG, "autoSignIn evaluateJavascript result=$result")
            }
            if (continuation.isActive) {
                continuation.resume(isSignInTodayInvoked(result)) { }
            }
        })
    }

    private fun isSignInTodayInvoked(result: String?): Boolean {
        return parseSignInTodayResultCode(result) == SIGN_IN_TODAY_SUCCESS_CODE
    }

    /**
     * Accepts either a top-level object holding "code" or one whose "payload" string holds that
     * object. Blank input or the literal "null" that evaluateJavascript gives for undefined
     * returns null. Example: {"code":0,"msg":"signInToday invoked"} gives 0, so the caller sees
     * success; {"code":-1,...} gives -1.
     */
    private fun parseSignInTodayResultCode(result: String?): Int? {
        if (result.isNullOrBlank() || result == "null") {
            return null
        }
        return runCatching {
            val json = JSONObject(result)
            val payload = if (json.has(SIGN_IN_TODAY_RESULT_CODE_KEY)) {
                json
            } else {
                // A missing or non-object payload makes JSONObject throw, and runCatching turns
                // that into null.
                JSONObject(json.optString(SIGN_IN_TODAY_RESULT_PAYLOAD_KEY))
            }
            payload.optInt(SIGN_IN_TODAY_RESULT_CODE_KEY)
        }.getOrNull()
    }
}
