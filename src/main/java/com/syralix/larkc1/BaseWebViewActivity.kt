/*
 * Shows a web page in a WebView inside an activity, styles the page chrome for a light or dark
 * theme, and keeps the title bar and WebView clear of the status bar, navigation bar and keyboard.
 * initView finds the views, applies the theme and insets, and installs the WebView and Chrome
 * clients. initData resolves the launch configuration, installs the JavaScript bridges and, when
 * an access token is required, writes it as a cookie before loading the target URL. The clients
 * then drive three stateful flows through shared fields: a network-error overlay with a retry that
 * goes through about:blank, a file chooser that holds one pending page callback and capture URI
 * until an activity result or a cancel, and a token refresh that queues callback ids until a login
 * result arrives from an event or from onResume.
 */
package com.syralix.larkc1

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.hjq.bar.TitleBar
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseViewModel
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.widget.LightActionSheetDialog
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.utils.H5CameraPermissionHelper
import com.syralix.larkc1.web.LoginWebJsBridge
import com.syralix.larkc1.web.WebCommonJsBridge
import com.syralix.larkc1.web.WebViewFileChooserIntentBuilder
import com.syralix.larkc1.web.WebViewFileChooserIntentBuilder.PickerAction
import com.syralix.larkc1.web.WebViewFileChooserIntentBuilder.PickerType
import com.syralix.larkc1.web.WebViewFullscreenVideoController
import com.syralix.larkc1.web.WebViewLanguageInjector
import com.syralix.larkc1.web.WebWechatJsBridge
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.util.Locale
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Subclasses supply the binding inflater and layouts containing the ids returned by getWebViewId
 * and getTitleBarId. initView, initData and initFlow are final, so behaviour changes go through
 * the open hooks declared below.
 */
abstract class BaseWebViewActivity<Binding : ViewBinding, VM : BaseViewModel<out IUiIntent>>(
    inflate: (LayoutInflater) -> Binding,
) : BaseUSBActivity<Binding, VM>(inflate, false) {
    /**
     * THEME_DARK and THEME_LIGHT are the only theme values getWebTheme accepts. Any other value in
     * the launch configuration falls back to getDefaultWebTheme.
     */
    companion object {
        const val PARAM_WEB_THEME = "WebViewActivity.PARAM_WEB_THEME"
        const val THEME_DARK = 0
        const val THEME_LIGHT = 1
        /**
         * Converted to pixels with the screen density and rounded, with a floor of 1 px. For
         * example, density 3 gives 1.5, which rounds to 2 px, and density 0.75 gives 0.375, which
         * rounds to 0 and is raised to 1.
         */
        private const val TITLE_BAR_DIVIDER_HEIGHT_DP = 0.5f
        private const val TAG_AFTER_SALES = "AfterSalesWebJsBridge"
        /**
         * A main-frame response with a status of 400 or higher shows the error overlay. Statuses
         * below 400, such as 304, are ignored.
         */
        private const val HTTP_ERROR_STATUS_CODE_START = 400
        private const val ABOUT_BLANK_URL = "about:blank"
        private const val SCHEME_INTENT = "intent"
        /**
         * URLs whose scheme is in this set, or that have no scheme, stay in the WebView. Any other
         * scheme is handed to the system by shouldOverrideUrlLoading.
         */
        private val WEB_VIEW_SUPPORTED_SCHEMES = setOf(
            "http",
            "https",
            "file",
            "about",
            "data",
            "javascript",
            "blob",
            "content",
        )
    }

    /**
     * Null when the layout has no view with getWebViewId(), in which case every WebView step in
     * this class is skipped.
     */
    protected var webView: WebView? = null
        private set
    protected var titleBar: TitleBar? = null
        private set

    /**
     * The final URL built from the launch configuration. It is the origin for the token cookie and
     * the second fallback target for a retry after an error.
     */
    private var url: String? = null
    private var requireAccessToken = false
    private var resolvedLaunchConfig: WebViewLaunchConfig? = null
    /**
     * At most one page request is pending at a time. It is answered with parsed results in
     * fileChooserLauncher, or with null when it is replaced or cancelled, and is then dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserDialog: LightActionSheetDialog<PickerAction>? = null
    /**
     * Set only while a camera capture is in flight. It is passed to parseResult on the activity
     * result, or discarded through discardCaptureUri on cancel.
     */
    private var pendingCaptureUri: Uri? = null
    private var webCommonJsBridge: WebCommonJsBridge? = null
    private var webWechatJsBridge: WebWechatJsBridge? = null
    private var loginWebJsBridge: LoginWebJsBridge? = null
    private var contentRoot: View? = null
    private var titleBarDividerView: View? = null
    private var networkErrorView: View? = null
    private var pendingAfterSalesLoginUrl: String? = null
    /**
     * Set when the token refresh falls back to a manual login. It lets handleAfterSalesLoginResult
     * act on exactly one login result.
     */
    private var pendingAfterSalesLoginCheck = false
    /**
     * Bridge callback ids waiting for a login result. A set, so a repeated id is answered only
     * once.
     */
    private val pendingManualLoginCallbackIds = mutableSetOf<String>()
    /**
     * A one-shot flag consumed by the next onPageFinished, which clears the WebView history.
     */
    private var shouldClearHistoryOnPageFinished = false
    /**
     * The main-frame URL that last failed. A retry reloads this URL first.
     */
    private var lastFailedMainFrameUrl: String? = null
    private var isShowingNetworkError = false
    /**
     * Non-null from a refresh tap until about:blank finishes loading. While it is set,
     * onPageStarted leaves the error overlay visible.
     */
    private var pendingReloadUrlAfterBlank: String? = null

    /**
     * applyPageStyle needs contentRoot, webView and titleBar to be resolved first. The inset setup
     * needs titleBar and webView. initExtraViews runs last so subclasses see a fully configured
     * WebView.
     */
    final override fun initView() {
        contentRoot = findViewById(android.R.id.content)
        webView = findViewById(getWebViewId())
        titleBar = findViewById(getTitleBarId())
        applyPageStyle()
        initEdgeToEdgeAdapter()
        setupWebView()
        initBackHandler()
        initExtraViews()
    }

    /**
     * The cookie is written before the first load so that the first request can carry the token. A
     * null or empty target URL loads nothing, although the bridges are still installed.
     */
    final override fun initData() {
        prepareIntentBeforeLoad()
        val launchConfig = launchConfig
        val targetUrl = WebViewManager.buildUrlWithWebConfig(launchConfig)
        url = targetUrl
        initWebCommonJsBridge()
        initWebWechatJsBridge()
        requireAccessToken = launchConfig.requireAccessToken
        if (requireAccessToken) {
            initAfterSalesJsBridge()
            writeAfterSalesAccessTokenCookie(targetUrl)
        }
        if (!targetUrl.isNullOrEmpty()) {
            WebViewLanguageInjector.loadUrlWithDefaultLang(webView, targetUrl)
        }
    }

    final override fun initFlow() = Unit

    /**
     * Open hook for the WebView view id; the default is R.id.webView.
     */
    protected open fun getWebViewId(): Int = R.id.webView

    protected open fun getTitleBarId(): Int = R.id.title_bar

    /**
     * Consulted only when getNavigationInsetsTargetView returns a view other than the WebView. It
     * chooses padding instead of bottom margin for the navigation bar inset.
     */
    protected open fun shouldApplyNavigationInsetsAsPadding(): Boolean = false

    /**
     * Returning null skips navigation-bar handling entirely. Returning the WebView makes it take
     * both navigation and keyboard insets through a single listener.
     */
    protected open fun getNavigationInsetsTargetView(): View? = webView

    /**
     * Applies only when the navigation inset target is not the WebView.
     */
    protected open fun shouldApplyImeInsetsToWebView(): Boolean = true

    /**
     * When true, the error overlay gets a bottom margin of
     * R.dimen.webview_no_net_bottom_reserved_height.
     */
    protected open fun shouldReserveBottomSpaceForNetworkError(): Boolean = true

    /**
     * Both bars are transparent. The light theme uses the light SystemBarStyle, which gives dark
     * icons, and every other theme uses the dark style.
     */
    protected open fun getStatusBarStyle(): SystemBarStyle = when (getWebTheme()) {
        THEME_LIGHT -> SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        else -> SystemBarStyle.dark(Color.TRANSPARENT)
    }

    protected open fun getNavigationBarStyle(): SystemBarStyle = when (getWebTheme()) {
        THEME_LIGHT -> SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        else -> SystemBarStyle.dark(Color.TRANSPARENT)
    }

    /**
     * Hook run first in initData, before the target URL is built.
     */
    protected open fun prepareIntentBeforeLoad() = Unit

    protected open fun initExtraViews() = Unit

    /**
     * Called on every page finish, including about:blank, after the bridges are reinstalled and
     * any pending history clear has run.
     */
    protected open fun onWebPageFinished(view: WebView?, url: String?) = Unit

    /**
     * The history is cleared when the next page finishes, so back navigation cannot return to
     * pages loaded before this one.
     */
    protected fun loadUrlAndClearHistory(targetUrl: String) {
        shouldClearHistoryOnPageFinished = true
        WebViewLanguageInjector.loadUrlWithDefaultLang(webView, targetUrl)
    }

    // Unknown theme values fall back to the page default.
    private fun getWebTheme(): Int =
        launchConfig.webTheme?.takeIf { it == THEME_DARK || it == THEME_LIGHT } ?: getDefaultWebTheme()

    /**
     * Open hook for the theme used when the launch configuration gives none or an unknown value;
     * the default is THEME_DARK.
     */
    protected open fun getDefaultWebTheme(): Int = THEME_DARK

    private fun shouldHideHeader(): Boolean = launchConfig.hideH5InnerHeader

    /**
     * The title is emptied here and filled later by onReceivedTitle. The divider is shown or
     * hidden according to the theme.
     */
    private fun applyPageStyle() {
        val config = getWebThemeConfig()
        contentRoot?.setBackgroundColor(config.windowBackgroundColor)
        webView?.setBackgroundColor(config.contentBackgroundColor)
        titleBar?.apply {
            setBackgroundColor(config.titleBarBackgroundColor)
            setTitle("")
            setTitleColor(config.titleColor)
            setLeftIconTint(config.iconColor)
            setRightIconTint(config.iconColor)
        }
        setupTitleBarDivider(config.showTitleBarDivider)
    }

    /**
     * The two themes differ only in colours and in the divider, which only the light theme shows.
     */
    private fun getWebThemeConfig(): WebThemeConfig {
        return if (getWebTheme() == THEME_LIGHT) {
            WebThemeConfig(
                windowBackgroundColor = Color.WHITE,
                contentBackgroundColor = Color.WHITE,
                titleBarBackgroundColor = Color.WHITE,
                titleColor = Color.BLACK,
                iconColor = Color.BLACK,
                showTitleBarDivider = true,
            )
        } else {
            WebThemeConfig(
                windowBackgroundColor = Color.BLACK,
                contentBackgroundColor = Color.BLACK,
                titleBarBackgroundColor = Color.BLACK,
                titleColor = Color.WHITE,
                iconColor = Color.WHITE,
                showTitleBarDivider = false,
            )
        }
    }

    /**
     * Returning false with no callback tells the WebView the request was not handled. An older
     * pending callback is answered with null first, so no earlier request is left waiting.
     */
    private fun showFileChooser(
        callback: ValueCallback<Array<Uri>>?,
        params: WebChromeClient.FileChooserParams,
    ): Boolean {
        if (callback == null) return false
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        showFileChooserPicker(params)
        return true
    }

    /**
     * An earlier sheet is dismissed before the new one replaces it, so only one sheet is open.
     * Picking an action launches a picker, and Cancel answers the page with null.
     */
    private fun showFileChooserPicker(params: WebChromeClient.FileChooserParams) {
        val actions = WebViewFileChooserIntentBuilder.resolvePickerActions(params)
        if (actions == listOf(PickerAction.CHOOSE_FILE)) {
            // Only file picking is possible, so open it directly without the source sheet.
            launchFileChooser(WebViewFileChooserIntentBuilder.build(params, PickerType.FILE))
            return
        }
        fileChooserDialog?.dismiss()
        val sheetActions = actions.map { action ->
            LightActionSheetDialog.Action(
                title = WebViewFileChooserIntentBuilder.getPickerActionLabel(action),
                value = action,
            )
        }
        val dialog = LightActionSheetDialog<PickerAction>(
            context = this,
            actions = sheetActions,
            cancelTitle = WebViewFileChooserIntentBuilder.getCancelLabel(),
            onActionClick = { action ->
                launchFileChooserAction(params, action)
            },
            onCancelClick = {
                cancelFileChooser()
            },
        )
        dialog.show()
        fileChooserDialog = dialog
    }

    /**
     * Album and file picks launch at once. Photo and video capture first go through the camera
     * permission request.
     */
    private fun launchFileChooserAction(
        params: WebChromeClient.FileChooserParams,
        action: PickerAction,
    ) {
        when (action) {
            PickerAction.CHOOSE_ALBUM -> {
                launchFileChooser(WebViewFileChooserIntentBuilder.buildAlbum(params))
            }

            PickerAction.CHOOSE_FILE -> {
                launchFileChooser(WebViewFileChooserIntentBuilder.build(params, PickerType.FILE))
            }

            PickerAction.TAKE_PHOTO,
            PickerAction.RECORD_VIDEO -> launchCaptureFileChooser(action)
        }
    }

    /**
     * A denied permission cancels the request, so the page callback receives null.
     */
    private fun launchCaptureFileChooser(action: PickerAction) {
        H5CameraPermissionHelper.requestCameraPermission(
            activity = this,
            callback = object : H5CameraPermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    launchCaptureFileChooserAfterPermissionGranted(action)
                }

                override fun onPermissionDenied() {
                    cancelFileChooser()
                }
            },
        )
    }

    /**
     * With no capture intent there is nothing to launch, so the request is cancelled. The capture
     * URI is stored before launch so the result handler can read it.
     */
    private fun launchCaptureFileChooserAfterPermissionGranted(action: PickerAction) {
        val captureIntent = WebViewFileChooserIntentBuilder.buildCapture(this, action)
        if (captureIntent == null) {
            cancelFileChooser()
            return
        }
        pendingCaptureUri = captureIntent.uri
        launchFileChooser(captureIntent.intent)
    }

    /**
     * Any exception thrown while launching is logged and turned into a cancel, so the page
     * callback is still answered.
     */
    private fun launchFileChooser(intent: Intent) {
        runCatching {
            fileChooserLauncher.launch(intent)
        }.onFailure { e ->
            LogUtil.e(TAG, { "showFileChooser: launch failed" }, { e })
            cancelFileChooser()
        }
    }

    /**
     * Safe to call repeatedly: each field is answered or discarded only if it is set, then
     * cleared.
     */
    private fun cancelFileChooser() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        pendingCaptureUri?.let { uri ->
            WebViewFileChooserIntentBuilder.discardCaptureUri(this, uri)
        }
        pendingCaptureUri = null
    }

    /**
     * The divider is created once, and only when the title bar sits in a ConstraintLayout. It
     * spans the title bar width just below it, and bringToFront draws it above the WebView.
     */
    private fun setupTitleBarDivider(shouldShow: Boolean) {
        if (!shouldShow) {
            titleBarDividerView?.visibility = View.GONE
            return
        }
        val titleBar = titleBar ?: return
        val parent = titleBar.parent as? ConstraintLayout ?: return
        val divider = titleBarDividerView ?: View(this).apply {
            id = View.generateViewId()
            parent.addView(this)
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                height = (TITLE_BAR_DIVIDER_HEIGHT_DP * resources.displayMetrics.density)
                    .roundToInt()
                    .coerceAtLeast(1)
                startToStart = titleBar.id
                endToEnd = titleBar.id
                topToBottom = titleBar.id
            }
            titleBarDividerView = this
        }
        divider.setBackgroundColor(getColor(R.color.hl_ui_black_20))
        divider.visibility = View.VISIBLE
        divider.bringToFront()
    }

    /**
     * ViewCompat keeps one insets listener per view, so when the WebView is the navigation target
     * a single combined listener covers both navigation and keyboard. A separate keyboard listener
     * is added only when the WebView is not that target, because a second listener would replace
     * the combined one.
     */
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = getStatusBarStyle(),
            navigationBarStyle = getNavigationBarStyle(),
        )
        titleBar?.let { applyStatusBarInsetsToTitleBar(it) }
        val navigationInsetsTargetView = getNavigationInsetsTargetView()
        if (navigationInsetsTargetView != null) {
            if (navigationInsetsTargetView === webView) {
                applyNavigationAndImeInsetsToWebView(navigationInsetsTargetView as WebView)
            } else if (shouldApplyNavigationInsetsAsPadding()) {
                applyNavigationBarInsetsPadding(navigationInsetsTargetView)
            } else {
                applyNavigationBarInsetsMargin(navigationInsetsTargetView)
            }
        }
        if (navigationInsetsTargetView !== webView && shouldApplyImeInsetsToWebView()) {
            webView?.let { applyImeInsetsToWebView(it) }
        }
    }

    /**
     * Base padding and height are captured once, so each inset dispatch adds to the original
     * values instead of stacking. For example, a fixed height of 144 px with a 72 px status bar
     * becomes 216 px on every pass. Wrap or match heights, which are not positive, are left alone,
     * and padding alone makes room.
     */
    private fun applyStatusBarInsetsToTitleBar(target: View) {
        val basePaddingLeft = target.paddingLeft
        val basePaddingTop = target.paddingTop
        val basePaddingRight = target.paddingRight
        val basePaddingBottom = target.paddingBottom
        val baseHeight = target.layoutParams?.height ?: 0
        // The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, windowInsets ->
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            if (baseHeight > 0) {
                view.layoutParams = view.layoutParams.apply {
                    height = baseHeight + statusBarInsets.top
                }
            }
            view.updatePadding(
                left = basePaddingLeft,
                top = basePaddingTop + statusBarInsets.top,
                right = basePaddingRight,
                bottom = basePaddingBottom,
            )
            windowInsets
        }
        // Requests an insets pass so the listener runs once now rather than waiting for the next
        // layout change.
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * Only the bottom padding grows. The other sides are reset to their captured values on each
     * pass.
     */
    private fun applyNavigationBarInsetsPadding(target: View) {
        val basePaddingLeft = target.paddingLeft
        val basePaddingTop = target.paddingTop
        val basePaddingRight = target.paddingRight
        val basePaddingBottom = target.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, windowInsets ->
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(
                left = basePaddingLeft,
                top = basePaddingTop,
                right = basePaddingRight,
                bottom = basePaddingBottom + navBarInsets.bottom,
            )
            windowInsets
        }
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * Adds the navigation bar height to the bottom margin captured at setup. For example, a base
     * of 0 with a 48 px bar gives 48.
     */
    private fun applyNavigationBarInsetsMargin(target: View) {
        val baseBottomMargin = (target.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, windowInsets ->
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = baseBottomMargin + navBarInsets.bottom
            }
            windowInsets
        }
        ViewCompat.requestApplyInsets(target)
    }

    // Keeps the WebView above the keyboard by raising its bottom margin.
    private fun applyImeInsetsToWebView(target: WebView) {
        val baseBottomMargin = (target.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = baseBottomMargin + imeInsets.bottom
            }
            windowInsets
        }
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * The keyboard covers the navigation bar, so the larger of the two insets is used rather than
     * their sum. With a base of 0, a 48 px navigation bar and a 900 px keyboard give 900, and
     * closing the keyboard gives 48.
     */
    private fun applyNavigationAndImeInsetsToWebView(target: WebView) {
        val baseBottomMargin = (target.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(target) { view, windowInsets ->
            val navigationInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = baseBottomMargin + maxOf(
                    navigationInsets.bottom,
                    imeInsets.bottom,
                )
            }
            windowInsets
        }
        ViewCompat.requestApplyInsets(target)
    }

    /**
     * Disables overscroll and scroll bars, enables JavaScript and DOM storage, skips the HTTP
     * cache and allows media to play without a user gesture. It then installs both clients and
     * wires the title bar buttons.
     */
    private fun setupWebView() {
        webView?.overScrollMode = View.OVER_SCROLL_NEVER
        webView?.isVerticalScrollBarEnabled = false
        webView?.isHorizontalScrollBarEnabled = false

        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            allowFileAccess = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mediaPlaybackRequiresUserGesture = false
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // While the error overlay is up, the failed page's title is not shown.
                if (isShowingNetworkError) {
                    titleBar?.setTitle("")
                    return
                }
                titleBar?.setTitle(title)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams,
            ): Boolean {
                return showFileChooser(filePathCallback, fileChooserParams)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }

            // Both custom-view overloads, and the hide call, go through the shared fullscreen
            // controller so that back handling and onDestroy can close it.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                fullscreenVideoController.onShowCustomView(view, callback)
            }

            @Suppress("DEPRECATION")
            override fun onShowCustomView(
                view: View?,
                requestedOrientation: Int,
                callback: CustomViewCallback?,
            ) {
                fullscreenVideoController.onShowCustomView(view, callback, requestedOrientation)
            }

            override fun onHideCustomView() {
                fullscreenVideoController.onHideCustomView()
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            // A page start hides the error overlay unless an about:blank retry is in progress. The
            // bridges are installed at both the start and the finish of each page.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (pendingReloadUrlAfterBlank == null) {
                    hideNetworkErrorView()
                }
                installJavascriptBridge(view)
            }

            // Returning true means the app handled the URL and the WebView does not load it.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                return shouldOverrideUrlLoading(request.url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // A URL that cannot be parsed becomes null and is left to the WebView.
                return shouldOverrideUrlLoading(runCatching { Uri.parse(url) }.getOrNull())
            }

            // The page-finished hook runs before the about:blank check. When the blank page
            // finishes during a retry, the real target is loaded and the method returns. If an
            // error was recorded, the overlay and the empty title are applied again after the
            // WebView finishes.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                installJavascriptBridge(view)
                clearHistoryAfterPageFinishedIfNeeded(view)
                onWebPageFinished(view, url)
                if (url == ABOUT_BLANK_URL && pendingReloadUrlAfterBlank != null) {
                    loadPendingReloadUrlAfterBlank()
                    return
                }
                if (isShowingNetworkError) {
                    showNetworkErrorView(lastFailedMainFrameUrl ?: url)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Failures of subresources such as images or scripts are ignored; only the main
                // frame shows the overlay.
                if (request?.isForMainFrame == true) {
                    showNetworkErrorView(request.url?.toString())
                }
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                // This callback carries no frame flag, so every call shows the overlay for the
                // failing URL.
                super.onReceivedError(view, errorCode, description, failingUrl)
                showNetworkErrorView(failingUrl)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A missing response is ignored.
                val statusCode = errorResponse?.statusCode ?: return
                if (request?.isForMainFrame == true && statusCode >= HTTP_ERROR_STATUS_CODE_START) {
                    showNetworkErrorView(request.url?.toString())
                }
            }
        }

        // The left title bar button follows the same path as system back; the right one closes the
        // page.
        titleBar?.getLeftView()?.setOnClickListener {
            handleWebBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        titleBar?.getRightView()?.setOnClickListener {
            handleWebClosePressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Open hook for the close button; the default finishes the activity.
     */
    protected open fun handleWebClosePressed() {
        finish()
    }

    /**
     * Traces: "HTTPS" lowercases to "https", which is in the set, so the WebView loads it. A
     * relative URL has a blank scheme and is also left to the WebView. "intent" goes to
     * openIntentUrl. Any other scheme, for example "tel", goes to openExternalUrl as ACTION_VIEW.
     */
    private fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        if (uri == null) return false

        val startupSafeScheme = uri.scheme?.lowercase(Locale.ROOT).orEmpty()
        if (startupSafeScheme.isBlank() || startupSafeScheme in WEB_VIEW_SUPPORTED_SCHEMES) {
            return false
        }

        return when (startupSafeScheme) {
            SCHEME_INTENT -> openIntentUrl(uri.toString())
            else -> openExternalUrl(uri)
        }
    }

    /**
     * Returns true even on failure. A URL with an unsupported scheme is consumed and logged, and
     * the WebView never tries to load it.
     */
    private fun openExternalUrl(uri: Uri): Boolean {
        return runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        }.onFailure { e ->
            LogUtil.w(TAG) { "open external url failed: $uri, ${e.message}" }
        }.getOrDefault(true)
    }

    /**
     * Parsing errors and launch errors are logged. The URL is still reported as handled.
     */
    private fun openIntentUrl(url: String): Boolean {
        return runCatching {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // A page's intent may only start what a browser would: no component, no selector, browsable.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            startActivity(intent)
            true
        }.onFailure { e ->
            LogUtil.w(TAG) { "open intent url failed: $url, ${e.message}" }
        }.getOrDefault(true)
    }

    /**
     * The language is injected before the bridges. A bridge that was never created is skipped; the
     * login bridge exists only when an access token is required.
     */
    private fun installJavascriptBridge(view: WebView?) {
        WebViewLanguageInjector.injectDefaultLang(view)
        webCommonJsBridge?.installJavascriptBridge()
        webWechatJsBridge?.installJavascriptBridge()
        loginWebJsBridge?.installJavascriptBridge()
    }

    /**
     * The flag is reset before clearing, so only one page finish clears the history.
     */
    private fun clearHistoryAfterPageFinishedIfNeeded(view: WebView?) {
        if (!shouldClearHistoryOnPageFinished) return
        shouldClearHistoryOnPageFinished = false
        view?.clearHistory()
    }

    /**
     * The failed URL and the error flag are recorded even when the overlay cannot be created. In
     * that case the WebView stays visible.
     */
    private fun showNetworkErrorView(failedUrl: String?) {
        lastFailedMainFrameUrl = failedUrl
        isShowingNetworkError = true
        titleBar?.setTitle("")
        val errorView = ensureNetworkErrorView() ?: return
        webView?.visibility = View.INVISIBLE
        errorView.visibility = View.VISIBLE
        errorView.bringToFront()
    }

    /**
     * Also drops any pending blank-page retry, which is why onPageStarted checks for that retry
     * before calling this.
     */
    private fun hideNetworkErrorView() {
        lastFailedMainFrameUrl = null
        isShowingNetworkError = false
        pendingReloadUrlAfterBlank = null
        webView?.visibility = View.VISIBLE
        networkErrorView?.visibility = View.GONE
    }

    /**
     * Inflated once and reused. It is constrained to the WebView's bounds in the same
     * ConstraintLayout, and it returns null when the WebView has another kind of parent.
     */
    private fun ensureNetworkErrorView(): View? {
        networkErrorView?.let { return it }
        val webView = webView ?: return null
        val parent = webView.parent as? ConstraintLayout ?: return null
        val errorView = LayoutInflater.from(this).inflate(
            R.layout.layout_webview_no_net,
            parent,
            false,
        )
        errorView.id = View.generateViewId()
        parent.addView(errorView)
        errorView.layoutParams = (errorView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            startToStart = webView.id
            endToEnd = webView.id
            topToTop = webView.id
            bottomToBottom = webView.id
            if (shouldReserveBottomSpaceForNetworkError()) {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.webview_no_net_bottom_reserved_height)
            }
        }
        applyNetworkErrorStyle(errorView)
        errorView.findViewById<TextView?>(R.id.btn_refresh)?.setOnClickListener {
            reloadAfterNetworkError()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        networkErrorView = errorView
        return errorView
    }

    /**
     * The background matches the theme's content colour. The icon, text colour and button style
     * are chosen per theme.
     */
    private fun applyNetworkErrorStyle(errorView: View) {
        val isLightTheme = getWebTheme() == THEME_LIGHT
        errorView.setBackgroundColor(getWebThemeConfig().contentBackgroundColor)
        errorView.findViewById<ImageView?>(R.id.iv_music_style_no_net)?.setImageResource(
            if (isLightTheme) R.mipmap.ic_webview_no_net_light else R.mipmap.ic_webview_no_net_dark,
        )
        errorView.findViewById<TextView?>(R.id.tv_net_status)?.setTextColor(
            if (isLightTheme) getColor(R.color.webview_no_net_text_light) else getColor(R.color.white60),
        )
        errorView.findViewById<TextView?>(R.id.btn_refresh)?.let { refreshButton ->
            refreshButton.setTextColor(if (isLightTheme) getColor(R.color.black) else getColor(R.color.white))
            refreshButton.setBackgroundResource(
                if (isLightTheme) {
                    R.drawable.bg_webview_no_net_button_light
                } else {
                    R.drawable.bg_volume_key
                },
            )
        }
    }

    /**
     * The retry target is the failed URL, then the launch URL, then the WebView's current URL, and
     * a blank result does nothing. Loading about:blank first sets up the pending retry, which
     * onPageFinished completes while the overlay stays visible.
     */
    private fun reloadAfterNetworkError() {
        val targetUrl = lastFailedMainFrameUrl ?: url ?: webView?.url
        if (targetUrl.isNullOrBlank()) return
        pendingReloadUrlAfterBlank = targetUrl
        webView?.run {
            JSHookAop.loadUrl(this, ABOUT_BLANK_URL)
            loadUrl(ABOUT_BLANK_URL)
        }
    }

    /**
     * The pending URL is cleared before the overlay is hidden and the target is loaded. History is
     * cleared when the target finishes, so back cannot reach about:blank or the failed page.
     */
    private fun loadPendingReloadUrlAfterBlank() {
        val targetUrl = pendingReloadUrlAfterBlank ?: return
        pendingReloadUrlAfterBlank = null
        hideNetworkErrorView()
        shouldClearHistoryOnPageFinished = true
        WebViewLanguageInjector.loadUrlWithDefaultLang(webView, targetUrl)
    }

    /**
     * The callback is enabled from the start, so every system back press goes through
     * handleWebBackPressed.
     */
    private fun initBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleWebBackPressed()
                }
            }
        )
    }

    /**
     * Back first exits fullscreen video, then steps back in the web history, and finishes the
     * activity only when there is no history.
     */
    private fun handleWebBackPressed() {
        if (fullscreenVideoController.isShowing) {
            fullscreenVideoController.onHideCustomView()
            return
        }
        val webView = webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * The providers are lambdas, so the bridge reads the current theme and launch flags each time
     * it asks.
     */
    private fun initWebCommonJsBridge() {
        val webView = webView ?: return
        webCommonJsBridge = WebCommonJsBridge.Builder(webView)
            .currentHideH5InnerHeaderProvider { shouldHideHeader() }
            .currentThemeProvider { getWebTheme() }
            .currentRequireAccessTokenProvider { launchConfig.requireAccessToken }
            .currentFinishOnLoginCancelProvider { launchConfig.finishOnLoginCancel }
            .build()
            .also { it.installJavascriptBridge() }
    }

    private fun initWebWechatJsBridge() {
        val webView = webView ?: return
        webWechatJsBridge = WebWechatJsBridge(this, webView).also { it.installJavascriptBridge() }
    }

    /**
     * Created only when an access token is required. Each refresh request runs in lifecycleScope,
     * so it is tied to the activity's lifecycle.
     */
    private fun initAfterSalesJsBridge() {
        val webView = webView ?: return
        loginWebJsBridge = LoginWebJsBridge(
            webView = webView,
            callback = object : LoginWebJsBridge.Callback {
                override fun onRefreshTokenRequested(callbackId: String) {
                    lifecycleScope.launch {
                        handleAfterSalesRefreshToken(callbackId)
                    }
                }
            },
        ).also { it.installJavascriptBridge() }
    }

    /**
     * A successful check with a non-blank token refreshes the cookie and answers the page at once.
     * Otherwise the id is queued, the pending flag is set and checkAndRefreshLogin(true) is
     * called. The answer then comes from onMessageEvent or onResume through
     * handleAfterSalesLoginResult.
     */
    private suspend fun handleAfterSalesRefreshToken(callbackId: String) {
        val isLoginOk = ServiceManager.c6201().checkAndRefreshLogin(false)
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        LogUtil.d(TAG_AFTER_SALES) { "mytoken blank: ${token.isBlank()}" }
        if (isLoginOk && token.isNotBlank()) {
            writeAfterSalesAccessTokenCookie(url)
            loginWebJsBridge?.callbackRefreshTokenSuccess(callbackId, token)
        } else {
            pendingManualLoginCallbackIds.add(callbackId)
            pendingAfterSalesLoginCheck = true
            ServiceManager.c6201().checkAndRefreshLogin(true)
            LogUtil.d(TAG_AFTER_SALES) { "wait login result from onResume, callbackId=$callbackId" }
        }
    }

    /**
     * For an http or https URL, the cookie is set on the origin built from scheme and host alone,
     * so any port or path is dropped. The token is URI-encoded, and Secure is added only for
     * https. flush persists the cookie store.
     */
    private fun writeAfterSalesAccessTokenCookie(url: String?) {
        if (!requireAccessToken || url.isNullOrBlank()) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        if (token.isBlank()) return

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        val scheme = uri.scheme.orEmpty()
        val host = uri.host.orEmpty()
        if (host.isBlank() || (scheme != "http" && scheme != "https")) return

        val origin = "$scheme://$host"
        val secure = if (scheme == "https") "; Secure" else ""
        val cookie = "accessToken=${Uri.encode(token)}; Path=/$secure; SameSite=Lax"
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie(origin, cookie)
            flush()
        }
    }

    /**
     * It matches the origin, path and Secure flag of the written cookie. An empty value with
     * Max-Age=0 and an epoch Expires date removes the stored cookie.
     */
    private fun clearAfterSalesAccessTokenCookie(url: String?) {
        if (!requireAccessToken || url.isNullOrBlank()) return

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        val scheme = uri.scheme.orEmpty()
        val host = uri.host.orEmpty()
        if (host.isBlank() || (scheme != "http" && scheme != "https")) return

        val origin = "$scheme://$host"
        val secure = if (scheme == "https") "; Secure" else ""
        val cookie = "accessToken=; Path=/$secure; SameSite=Lax; Max-Age=0; " +
            "Expires=Thu, 01 Jan 1970 00:00:00 GMT"
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie(origin, cookie)
            flush()
        }
    }

    /**
     * Every queued id is answered with the token before the queue is cleared, and then the page
     * receives a general login-success notice.
     */
    private fun notifyAfterSalesLoginSuccess(token: String) {
        val bridge = loginWebJsBridge
        pendingManualLoginCallbackIds.forEach { callbackId ->
            bridge?.callbackRefreshTokenSuccess(callbackId, token)
        }
        pendingManualLoginCallbackIds.clear()
        bridge?.notifyAppLoginSuccess(token)
    }

    /**
     * Loads a stored URL once and clears it. Nothing happens when no URL is stored.
     */
    private fun loadPendingAfterSalesUrlIfNeeded() {
        val pendingUrl = pendingAfterSalesLoginUrl
        if (pendingUrl.isNullOrBlank()) return
        pendingAfterSalesLoginUrl = null
        WebViewLanguageInjector.loadUrlWithDefaultLang(webView, pendingUrl)
    }

    /**
     * Each queued id receives the same JSON payload with a single "message" field, and then the
     * queue is emptied.
     */
    private fun failPendingAfterSalesRefreshTokenCallbacks() {
        val payload = JSONObject().apply {
            put("message", "App login failed")
        }.toString()
        pendingManualLoginCallbackIds.forEach { callbackId ->
            loginWebJsBridge?.callbackRefreshTokenFailurePayload(callbackId, payload)
        }
        pendingManualLoginCallbackIds.clear()
    }

    /**
     * Handles only events with id 1011, and only when an access token is required. A Boolean
     * source is taken as the login result; any other source falls back to
     * AccountManager.isAccountActive().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        if (event.eventId != 1011 || !requireAccessToken) return
        handleAfterSalesLoginResult((event.source as? Boolean) ?: AccountManager.isAccountActive())
    }

    /**
     * Settles a pending manual login when the activity returns to the foreground, in case no event
     * arrived.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
        checkPendingAfterSalesLoginResult()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    /**
     * Teardown order: exit fullscreen, dismiss the sheet, stop loading and detach the Chrome
     * client, then answer any pending file request with null. Next come the bridges and the flow
     * state, and the WebView is disabled, its cache cleared and destroyed last.
     */
    override fun onDestroy() {
        super.onDestroy()
        fullscreenVideoController.onHideCustomView()
        fileChooserDialog?.dismiss()
        fileChooserDialog = null
        webView?.stopLoading()
        webView?.webChromeClient = null
        cancelFileChooser()
        loginWebJsBridge?.destroy()
        loginWebJsBridge = null
        webCommonJsBridge?.destroy()
        webCommonJsBridge = null
        webWechatJsBridge?.destroy()
        webWechatJsBridge = null
        pendingManualLoginCallbackIds.clear()
        pendingAfterSalesLoginUrl = null
        pendingAfterSalesLoginCheck = false
        shouldClearHistoryOnPageFinished = false
        networkErrorView = null
        lastFailedMainFrameUrl = null
        isShowingNetworkError = false
        pendingReloadUrlAfterBlank = null
        webView?.settings?.javaScriptEnabled = false
        webView?.clearCache(true)
        webView?.destroy()
    }

    /**
     * Login counts only when the account is active and a non-blank token exists.
     */
    private fun checkPendingAfterSalesLoginResult() {
        if (!pendingAfterSalesLoginCheck) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        handleAfterSalesLoginResult(AccountManager.isAccountActive() && token.isNotBlank())
    }

    /**
     * Both branches clear the pending flag first, so whichever of the event and onResume arrives
     * second is ignored. On failure the cookie is expired, queued callbacks fail, and the activity
     * finishes if finishOnLoginCancel is set.
     */
    private fun handleAfterSalesLoginResult(isLogin: Boolean) {
        if (!requireAccessToken || !pendingAfterSalesLoginCheck) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        if (isLogin && token.isNotBlank()) {
            pendingAfterSalesLoginCheck = false
            writeAfterSalesAccessTokenCookie(url)
            loadPendingAfterSalesUrlIfNeeded()
            notifyAfterSalesLoginSuccess(token)
        } else {
            pendingAfterSalesLoginCheck = false
            clearAfterSalesAccessTokenCookie(url)
            pendingAfterSalesLoginUrl = null
            failPendingAfterSalesRefreshTokenCallbacks()
            if (launchConfig.finishOnLoginCancel) {
                finish()
            }
        }
    }

    /**
     * Registered as a property initializer, which runs during construction, before the activity
     * starts, as registerForActivityResult requires. A result that arrives after the request was
     * cancelled has no callback and is ignored.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val callback = filePathCallback ?: return@registerForActivityResult
        filePathCallback = null
        val results = WebViewFileChooserIntentBuilder.parseResult(
            context = this,
            resultCode = result.resultCode,
            data = result.data,
            captureUri = pendingCaptureUri,
        )
        pendingCaptureUri = null
        callback.onReceiveValue(results)
    }

    private data class WebThemeConfig(
        val windowBackgroundColor: Int,
        val contentBackgroundColor: Int,
        val titleBarBackgroundColor: Int,
        val titleColor: Int,
        val iconColor: Int,
        val showTitleBarDivider: Boolean,
    )

    // Resolved from the intent once and cached.
    private val launchConfig: WebViewLaunchConfig
        get() = resolvedLaunchConfig ?: WebViewManager.resolveLaunchConfig(intent).also {
            resolvedLaunchConfig = it
        }

    /**
     * The controller receives a lambda that returns this activity. The Chrome client, back
     * handling and onDestroy share this one controller, so its isShowing state stays consistent.
     */
    private val fullscreenVideoController = WebViewFullscreenVideoController { this }
}
