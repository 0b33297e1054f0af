/*
 * Public entry point of the account SDK, kept as a singleton object. init must run first: it sets
 * up the Facebook SDK, MMKV and the AccountManagerProxy, and it registers web cookies with
 * WebViewSdk. Most public calls forward to that proxy through the proxy getter, which throws if
 * init has not run. Login results come back from the proxy through notifyLoginResult into a
 * conflated channel, and login exposes that channel as a Flow. The H5 fields set by
 * configureH5Bridge feed two things: the WebView cookies, and the URLs built for the open*Page
 * helpers.
 */
package com.syralix.account

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.syralix.account.base.UCropEdgeToEdgeFixer
import com.syralix.account.base.runOnIO
import com.syralix.account.data.AccountInfo
import com.syralix.account.data.LoginStatusData
import com.syralix.account.data.Options
import com.syralix.account.data.UserInfo
import com.syralix.account.h5bridge.AccountH5WebActivity
import com.syralix.account.h5bridge.spi.PageRouter
import com.syralix.account.h5bridge.spi.PaymentProvider
import com.syralix.account.manager.AccountManagerProxy
import com.syralix.account.manager.IAccountManager
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.utils.Common
import com.syralix.applib.webview.WebViewSdk
import com.syralix.applib.webview.cookie.WebCookie
import com.tencent.mmkv.MMKV
import kotlin.ReplaceWith
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 账户管理，对外接口
 *
 */
object AccountManager {
    private const val TAG = "HollyAccount_AccountManager"

    const val QR_SCAN_REQUEST_CODE = 1

    /**
     * Holds the default built Options until init replaces it, so options can be read before init
     * without throwing.
     */
    private var mOptions = Options.Builder().build()

    /**
     * Assigned only in init; checkInit tests whether this lateinit field is set to decide whether
     * the manager is initialised.
     */
    private lateinit var mProxy: IAccountManager

    /**
     * Being lateinit, reading it before init throws UninitializedPropertyAccessException rather
     * than the RuntimeException from checkInit.
     */
    private lateinit var mApplication: Application

    // H5 混合模式相关
    private var mWebHost: String = ""

    /**
     * Empty means not configured; the appPackage cookie lambda then yields null.
     */
    private var mAppPackage: String = ""

    /**
     * Zero or negative means unset; the versionValue cookie is produced only for values above 0.
     */
    private var mVersionValue: Int = 0

    /**
     * Starts as "cn", so the appRegion cookie has a value even if configureH5Bridge is never
     * called.
     */
    private var mAppRegion: String = "cn"

    /**
     * Volatile so that a provider set by the app on one thread is seen by H5 bridge code that
     * reads it on another.
     */
    @Volatile
    private var mPaymentProvider: PaymentProvider? = null

    @Volatile
    private var mPageRouter: PageRouter? = null

    /**
     * Throws if read before init, because the backing field is lateinit.
     */
    internal val application: Application
        get() = mApplication

    internal val options: Options
        get() = mOptions

    /**
     * Guards every forwarded call: any public method that goes through here fails with
     * "AccountManager not init" until init has assigned mProxy.
     */
    internal val proxy: IAccountManager
        get() {
            checkInit()
            return mProxy
        }

    /**
     * mProxy is assigned before initWebViewSdk, so the token cookie lambda, which calls
     * getAccountToken and so proxy, can pass checkInit. Calling init again replaces the options
     * and builds a new proxy.
     */
    fun init(context: Application, options: Options) {
        Log.d(TAG, "init: ")
        mApplication = context
        initFacebook(context)

        Common.init()
        MMKV.initialize(context)
        mOptions = options
        mProxy = AccountManagerProxy()

        UCropEdgeToEdgeFixer.register(context)

        initWebViewSdk()
    }

    private fun initWebViewSdk() {
        // Each cookie value comes from a lambda that reads the current field when invoked, not a
        // copy taken here. A later configureH5Bridge call or a token change is therefore picked
        // up, and a null result stands for an unset value.
        WebViewSdk.init {
            cookies = (
                listOf(
                    WebCookie.token { getAccountToken()?.token },
                    WebCookie("appPackage") { mAppPackage.takeIf { it.isNotEmpty() } },
                    WebCookie("versionValue") { mVersionValue.takeIf { it > 0 }?.toString() },
                    WebCookie("appRegion") { mAppRegion.takeIf { it.isNotEmpty() } },
                )
            )
        }
    }

    private fun initFacebook(context: Application) {
        Log.d(TAG, "initFacebook: ")
        // These flags are set before sdkInitialize, so the Facebook SDK starts with auto-init,
        // automatic app-event logging and advertiser-ID collection turned off.
        FacebookSdk.setAutoInitEnabled(false)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        FacebookSdk.setAdvertiserIDCollectionEnabled(false)

        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(context)
    }

    /**
     * 显示用户信息
     */
    public fun showUserInfo(context: Context? = null) {
        Log.d(TAG, "showUserInfo: ")
        // Like the other forwarding methods, this throws through the proxy getter if init has not
        // run.
        proxy.showUserInfo(context)
    }

    // ======================== 登录状态通知 ========================

    private val loginStatusChannel = Channel<LoginStatusData>(Channel.CONFLATED)

    /**
     * 通知登录结果，由 AccountManagerProxy 在各登录回调中调用
     */
    internal fun notifyLoginResult(success: Boolean, message: String) {
        // With a conflated channel, trySend always succeeds; a result sent with no active
        // collector of the login flow is kept until collected or until the next login starts,
        // replacing any earlier unread result.
        runOnIO {
            loginStatusChannel.trySend(LoginStatusData(success, message))
        }
    }

    /**
     * 登录，返回一个Flow，根据Flow的收集情况决定登录状态
     */
    fun login(context: Context? = null): Flow<LoginStatusData> {
        // The login flow starts before the flow is returned; a result that arrives before the
        // caller begins collecting is kept for it. An unread result of an earlier login is
        // dropped first, so it cannot answer this one.
        loginStatusChannel.tryReceive()
        proxy.login(context)
        // receiveAsFlow shares the one channel among all collectors, so each result reaches only
        // one of them. The channel is never closed here, so the flow does not complete by itself
        // and the caller must stop collecting.
        return loginStatusChannel.receiveAsFlow()
    }

    /**
     * 登录，跳转至登录界面中
     */
    fun openLoginPage(context: Context? = null) {
        proxy.openLoginPage(context)
    }

    /**
     * 账号是否激活
     */
    fun isAccountActive(): Boolean {
        return proxy.isAccountActive().also { Log.d(TAG, "isAccountActive: $it") }
    }

    /**
     * 账号信息
     */
    fun showAccountInfo(context: Context? = null) {
        Log.d(TAG, "showAccountInfo: ")
        proxy.showAccountInfo(context)
    }

    /**
     * 扫描二维码绑定
     */
    fun showQrCodeScan(activity: Activity) {
        Log.d(TAG, "showQrCodeScan: ")
        proxy.showQrCodeScan(activity)
    }

    /**
     * 扫描二维码绑定结果反馈
     */
    fun handleQrCodeScanResult(content: String) {
        Log.d(TAG, "handleQrCodeScanResult: ")
        proxy.onQrCodeScanResult(content)
    }

    /**
     * 获取账号信息
     */
    fun getAccountInfo(): AccountInfo? {
        Log.d(TAG, "getAccountInfo: ")
        return proxy.getAccountInfo()
    }

    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): UserInfo? {
        Log.d(TAG, "getUserInfo: ")
        return proxy.getUserInfo()
    }

    /**
     * 获取账号token
     */
    fun getAccountToken(): AccountToken? {
        // The token cookie lambda calls this too, so the log line also appears whenever WebViewSdk
        // reads cookies.
        Log.d(TAG, "getAccountToken: ")
        return proxy.getAccountToken()
    }

    /**
     * 使用当前账号数据发起刷新token请求
     * @see refreshTokenWithLock
     * @return Boolean token是否刷新成功
     */
    @Deprecated("会有并发问题", ReplaceWith("refreshTokenWithLock"))
    suspend fun refreshToken(): Boolean {
        // A null response counts as failure, the same as a response whose isSuccess is false.
        val result: ResultResponse? = proxy.refreshToken()
        return (result?.isSuccess() == true).also { Log.d(TAG, "refreshToken: $it") }
    }

    /**
     * 使用当前账号数据发起刷新token请求
     * @return Boolean token是否刷新成功
     */
    suspend fun refreshTokenWithLock(): Boolean {
        // Passes the currently stored token, or null when no token exists, and the proxy's locked
        // refresh receives that value.
        val result: ResultResponse? =
            proxy.refreshTokenWithLock(getAccountToken()?.token)
        return (result?.isSuccess() == true).also { Log.d(TAG, "refreshTokenWithLock: $it") }
    }

    /**
     * 使用当前token发起刷新token请求
     * @param token Token 当前token
     * @return Boolean token是否刷新成功
     */
    suspend fun refreshTokenWithLock(token: String?): Boolean {
        // Same mapping as the overload above: true only when a response exists and reports
        // success.
        val result: ResultResponse? =
            proxy.refreshTokenWithLock(token)
        return (result?.isSuccess() == true).also { Log.d(TAG, "refreshTokenWithLock: $it") }
    }

    fun setTokenForDebug(token: String) {
    }

    // ==================== H5 Bridge 配置 ====================

    /**
     * 配置 H5 混合模式所需的平台参数
     * @param webHost H5 页面的 host 地址
     * @param appPackage 应用包名
     * @param versionValue 版本号
     * @param appRegion 应用区域
     */
    fun configureH5Bridge(
        webHost: String, appPackage: String, versionValue: Int,
        appRegion: String = "cn"
    ) {
        Log.d(
            TAG,
            "configureH5Bridge: webHost=$webHost, appPackage=$appPackage, versionValue=$versionValue, appRegion=$appRegion"
        )
        // Only stores values and never touches the proxy, so it may be called before or after
        // init. Later URL builds and cookie reads use the new values.
        mWebHost = webHost
        mAppPackage = appPackage
        mVersionValue = versionValue
        mAppRegion = appRegion
    }

    /**
     * 设置支付接口，由 app 层注入
     */
    fun setPaymentProvider(provider: PaymentProvider?) {
        // Logs only whether a provider was given, never the provider itself.
        Log.d(TAG, "setPaymentProvider: ${provider != null}")
        mPaymentProvider = provider
    }

    /**
     * 设置 App 页面路由接口，由 app 层注入
     */
    fun setAppPageRouter(router: PageRouter?) {
        Log.d(TAG, "setAppPageRouter: ${router != null}")
        mPageRouter = router
    }

    /**
     * Read by H5 bridge code inside the module; returns null until the app injects a provider or
     * after it passes null.
     */
    internal fun getPaymentProvider(): PaymentProvider? = mPaymentProvider

    internal fun getPageRouter(): PageRouter? = mPageRouter

    // ==================== H5 页面打开便捷方法 ====================

    /** 打开会员中心（福利权益） */
    fun openBenefitsPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openBenefitsPage: ")
        // The fallback mApplication is evaluated before openH5Page runs its checkInit. Before
        // init, a null context therefore fails with UninitializedPropertyAccessException instead.
        openH5Page(context ?: mApplication, "/m/benefits", lang)
    }

    /** 打开会员中心（我的订单） */
    fun openOrdersPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openOrdersPage: ")
        openH5Page(context ?: mApplication, "/m/orders", lang)
    }

    /** 打开会员中心（消息通知） */
    fun openMessagePage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openMessagePage: ")
        openH5Page(context ?: mApplication, "/m/message", lang)
    }

    /** 打开版本升级 */
    fun openUpgradePage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openUpgradePage: ")
        openH5Page(context ?: mApplication, "/m/upgrade", lang)
    }

    /** 打开积分 */
    fun openPointsPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openPointsPage: ")
        openH5Page(context ?: mApplication, "/m/points", lang)
    }

    /** 打开云空间 */
    fun openCloudPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openCloudPage: ")
        openH5Page(context ?: mApplication, "/m/cloud", lang)
    }

    /** 打开云空间（控制导航条和顶部背景显示） */
    fun openCloudPage(context: Context?, useNativeTitleBar: Boolean, lang: String? = null) {
        // Unlike its sibling helpers, this variant does not log; it passes useNativeTitleBar
        // straight to the four-argument openH5Page.
        openH5Page(context ?: mApplication, "/m/cloud", useNativeTitleBar, lang)
    }

    /** 打开积分加量包 */
    fun openPointsBoosterPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openPointsBoosterPage: ")
        openH5Page(context ?: mApplication, "/m/points/booster", lang)
    }

    /** 打开云加量包 */
    fun openCloudBoosterPage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openCloudBoosterPage: ")
        openH5Page(context ?: mApplication, "/m/cloud/booster", lang)
    }

    /** 打开积分购买页 */
    fun openPointsPurchasePage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openPointsPurchasePage: ")
        openH5Page(context ?: mApplication, "/m/points/purchase", lang)
    }

    /** 打开云购买页 */
    fun openCloudPurchasePage(context: Context? = null, lang: String? = null) {
        Log.d(TAG, "openCloudPurchasePage: ")
        openH5Page(context ?: mApplication, "/m/cloud/purchase", lang)
    }

    /**
     * 打开 H5 页面
     * @param path H5 路由路径，如 "/login"
     */
    fun openH5Page(context: Context, path: String, lang: String? = null) {
        Log.d(TAG, "openH5Page: path=$path, lang=$lang")
        // Checked even though this method does not use the proxy, so H5 pages cannot open before
        // the SDK is initialised.
        checkInit()
        AccountH5WebActivity.start(context, buildH5Url(path, lang), lang)
    }

    /**
     * 打开 H5 页面（控制导航条和顶部背景显示）
     * @param path H5 路由路径
     * @param useNativeTitleBar 是否使用原生导航条+防截图，false 时由 H5 内联处理
     */
    fun openH5Page(context: Context, path: String, useNativeTitleBar: Boolean, lang: String? = null) {
        checkInit()
        AccountH5WebActivity.start(context, buildH5Url(path, lang), useNativeTitleBar, lang)
    }

    private fun buildH5Url(path: String, lang: String? = null): String {
        // One trailing slash set of the host is trimmed, and a slash is added to the path only if
        // it lacks one. For example, host "h5host/" with path "m/cloud" becomes "h5host/m/cloud",
        // and the same result comes from path "/m/cloud". If the host was never configured, the
        // URL is just the path.
        val baseUrl = mWebHost.trimEnd('/') + (if (!path.startsWith("/")) "/$path" else path)
        // lang is appended as the only query parameter when it is non-empty, so "h5host/m/cloud"
        // with lang "en" becomes "h5host/m/cloud?lang=en". A null or empty lang leaves the URL
        // without a query.
        return if (!lang.isNullOrEmpty()) "$baseUrl?lang=$lang" else baseUrl
    }

    private fun checkInit() {
        // isInitialized on the lateinit reference avoids the exception that reading an unset
        // mProxy would throw.
        if (!::mProxy.isInitialized) {
            throw RuntimeException("AccountManager not init")
        }
    }
}
