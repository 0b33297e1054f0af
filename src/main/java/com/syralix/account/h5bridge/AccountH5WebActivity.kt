/*
 * Hosts account H5 pages on top of the shared web activity. It uses a light-grey background for
 * the light theme and adds account bridge handlers and compatibility scripts to the platform
 * bridge. In-page routes open as new instances of this class that carry the same language extra.
 * Between onCreate and onDestroy, an account listener pushes the current token into the page
 * whenever login succeeds or the token changes. The companion start methods build a light-theme
 * page config, attach the language and launch from any Context.
 */
package com.syralix.account.h5bridge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import com.syralix.account.AccountManager
import com.syralix.account.data.AccountInfo
import com.syralix.account.inner.InnerAccountListener
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.applib.webview.bridge.core.JsBridgeRegistry
import com.syralix.applib.webview.bridge.handler.OpenPageRequest
import com.syralix.applib.webview.bridge.handler.RouteLauncher
import com.syralix.applib.webview.core.ContentInsetMode
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebTheme
import com.syralix.applib.webview.ui.HlWebActivityContract
import com.syralix.applib.webview.ui.HlWebActivity
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.util.Locale

/**
 * Account 场景的 H5 承载页：定制背景色、注册 Account 桥、监听登录态以回调 H5。
 *
 *  - `resolveContentBackgroundColor`：浅色主题使用浅灰底色。
 *  - `registerAutoBridge` + `addCompatScript`：注册平台自动桥 + Account 兜底兼容脚本。
 *  - `createRouteLauncher`：H5 内跳转（request.url 进新页），子页仍由本类承载。
 */
class AccountH5WebActivity : HlWebActivity() {
    override fun resolveContentBackgroundColor(config: WebPageConfig): Int {
        return if (config.theme == WebTheme.LIGHT) {
            // Uses a fixed light grey (245, 245, 245). Every other theme keeps the base class
            // colour.
            Color.rgb(245, 245, 245)
        } else {
            super.resolveContentBackgroundColor(config)
        }
    }

    /**
     * Returns false without loading when no WebView exists yet. Otherwise it loads url in the
     * current WebView and returns true.
     */
    fun navigateInCurrentPage(url: String): Boolean {
        val safeWebView: WebView = webView ?: return false
        // The sensorsdata hook receives the same WebView and URL. The actual page load is the
        // loadUrl call on the next line.
        JSHookAop.loadUrl(safeWebView, url)
        safeWebView.loadUrl(url)
        return true
    }

    /**
     * 扩展默认平台自动桥以补齐 Account 自定义桥，并注册业务兼容脚本（语义改写为 Account 契约）。
     */
    override fun registerAutoBridge(registry: JsBridgeRegistry, config: WebPageConfig) {
        // Platform handlers are registered first, and the account methods are added after them.
        super.registerAutoBridge(registry, config)
        // goLogin and openAppPage use sendResponse = false because the compat script calls them
        // through post and expects no reply. refreshToken and pay keep responses because the
        // script settles their stored callbacks from the call result.
        registry.register(H5BridgeMethod.GO_LOGIN, GoLoginHandler(), sendResponse = false)
        registry.register(H5BridgeMethod.REFRESH_TOKEN, RefreshTokenHandler())
        registry.register(
            H5BridgeMethod.OPEN_APP_PAGE,
            OpenAppPageHandler(fallbackClose = { backOrFinish() }),
            sendResponse = false,
        )
        // Account 独有 pay 桥。
        registry.register(H5BridgeMethod.PAY, PayHandler())
        // This script replaces refreshToken, goLogin, closeWebview, openAppPage and pay on
        // window.android. It sets a marker so it only takes effect once.
        registry.addCompatScript(AccountCompatBridge.wrapperScript())
        // 多语言：把接入页传入的语言写进 H5 localStorage.lang。
        val lang = intent.getStringExtra(EXTRA_LANG)?.takeIf { it.isNotBlank() }
        // A null, empty or whitespace-only language adds no script, so localStorage.lang is left
        // untouched.
        if (lang != null) {
            registry.addCompatScript(AccountCompatBridge.langScript(lang))
        }
    }

    override fun createRouteLauncher(): RouteLauncher {
        return object : RouteLauncher {
            override suspend fun openPage(context: Context, request: OpenPageRequest) {
                // The child page inherits the current config. Its header is hidden as the request
                // says, or as the current page does when the request leaves it null.
                var nextConfig = pageConfig.inheritForOpenPage(
                    url = request.url,
                    hideHeader = request.hideHeader ?: pageConfig.hideH5Header,
                )
                // The theme match ignores case, so "Light" or "DARK" switch the theme. Null or any
                // other value keeps the inherited theme.
                nextConfig = when (request.theme?.lowercase(Locale.ROOT)) {
                    "light" -> nextConfig.copy(theme = WebTheme.LIGHT)
                    "dark" -> nextConfig.copy(theme = WebTheme.DARK)
                    else -> nextConfig
                }
                val intent = HlWebActivityContract.createIntent(context, nextConfig)
                // Points the platform intent at this class so child pages also get the account
                // bridge and login listener.
                intent.setClass(context, AccountH5WebActivity::class.java)
                // 子页跳转继承当前页的多语言。
                intent.putExtra(EXTRA_LANG, getIntent().getStringExtra(EXTRA_LANG))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Activity 创建时挂载登录态监听器，H5 登录后自动回调。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is added after super.onCreate and removed before super.onDestroy. Token
        // pushes can only happen inside that window.
        AccountManager.options.addInnerAccountListener(innerAccountListener)
    }

    override fun onDestroy() {
        AccountManager.options.removeInnerAccountListener(innerAccountListener)
        super.onDestroy()
    }

    private val innerAccountListener = object : InnerAccountListener {
        override fun onLoginStateChanged(isLogin: Boolean, fromUser: Boolean) {
            Log.d(TAG, "onLoginStateChanged: isLogin=$isLogin, fromUser=$fromUser")
            // On logout nothing is sent to the page.
            if (!isLogin) {
                // 登出时不回调 H5。
                return
            }
            // Login alone is not enough: if AccountManager has no token yet, nothing is sent.
            val token = AccountManager.getAccountToken()?.token ?: return
            notifyLoginToH5(token)
        }

        override fun onTokenUpdate(token: AccountToken?) {
            Log.d(TAG, "onTokenUpdate: ")
            // A null token update is ignored. Any non-null value is pushed even if it was already
            // sent.
            val value = token?.token ?: return
            notifyLoginToH5(value)
        }

        override fun onAccountInfoChanged(accountInfo: AccountInfo?) = Unit
    }

    /**
     * 通过 controller 向承载页 JS 注入登录态回调。
     * controller 未就绪时丢弃并打 warn。
     */
    private fun notifyLoginToH5(token: String) {
        // controller is copied to a local so the check and the call see the same value. A dropped
        // token is only logged and not retried.
        val safeController = controller
        if (safeController != null) {
            safeController.notifyLoginSuccess(token)
            return
        }
        Log.w(TAG, "notifyLoginToH5: controller not ready, token dropped")
    }

    companion object {
        /** H5 多语言的 Intent extra 键（仅 Account 使用）。 */
        private const val EXTRA_LANG = "com.syralix.account.extra.H5_LANG"

        private const val TAG = "HollyAccount_AccountH5WebActivity"

        /**
         * 启动 AccountH5WebActivity（默认浅色主题，走 H5 自身标题）。
         * @param context 发起方 Context
         * @param url 待加载的 H5 入口 URL
         * @param lang 当前语言，非空白时写进 H5 localStorage.lang
         */
        fun start(context: Context, url: String, lang: String? = null) {
            // Defaults to the H5 page's own title instead of the native title bar.
            start(context, url, false,lang)
        }

        /**
         * 启动 AccountH5WebActivity（浅色主题）。
         * @param context 发起方 Context
         * @param url 待加载的 H5 入口 URL
         * @param useNativeTitleBar 是否使用平台原生标题栏；false 走 H5 自身标题
         * @param lang 当前语言，非空白时写进 H5 localStorage.lang
         */
        fun start(context: Context, url: String, useNativeTitleBar: Boolean, lang: String? = null) {

            // The URL and WebTheme.LIGHT are fixed here. useNativeTitleBar fills both the third
            // and fifth positional arguments.
            val page = WebPageConfig(
                url, WebTheme.LIGHT, useNativeTitleBar, false, useNativeTitleBar,
                false, false, ContentInsetMode.AUTO, false, 0, true,
            )
            val intent = HlWebActivityContract.createIntent(context, page)
            intent.setClass(context, AccountH5WebActivity::class.java)
            // A null lang is still stored; registerAutoBridge later skips it.
            intent.putExtra(EXTRA_LANG,lang)
            // AccountManager's open*Page calls without a context start it from the application.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
