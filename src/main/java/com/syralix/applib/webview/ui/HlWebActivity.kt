/*
 * Builds a web page screen in code: a root frame in the page background color holds a WebView, a
 * title bar (back button, title, close button and an optional thin progress bar), an optional
 * centered spinner and a full-screen error panel with a retry button. setUpContentView builds
 * these views from the WebPageConfig and finds them again by view tag into nullable fields. It
 * then installs a window-insets listener that pads the title bar and sets the WebView's top and
 * bottom margins. The page callbacks for title, progress, start, finish and error share flags that
 * control the spinner, the title text and the error panel. Retry records the failed URL as
 * pending, hides the panel, loads that URL through the controller and clears back history after
 * the next page finishes.
 */
package com.syralix.applib.webview.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.syralix.applib.webview.R
import com.syralix.applib.webview.bridge.handler.OpenPageRequest
import com.syralix.applib.webview.bridge.handler.RouteLauncher
import com.syralix.applib.webview.core.ContentInsetMode
import com.syralix.applib.webview.core.WebError
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebTheme
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Open so subclasses can override resolveContentBackgroundColor and onCloseRequested. Every view
 * field is null until setUpContentView runs, so each later use goes through a safe call and does
 * nothing before then.
 */
open class HlWebActivity : BaseHlWebActivity() {
    private var rootView: FrameLayout? = null
    private var webViewContainer: LinearLayout? = null
    private var titleBarView: View? = null
    private var titleTextView: TextView? = null
    private var backButtonView: ImageButton? = null
    private var closeButtonView: ImageButton? = null
    private var progressBarView: ProgressBar? = null
    private var loadingView: ProgressBar? = null
    private var errorView: View? = null
    private var errorIconView: ImageView? = null
    private var errorTitleTextView: TextView? = null
    private var errorRefreshTextView: TextView? = null
    /**
     * Last real page title. It is put back into the title view when the error panel hides, because
     * the panel hides the title while it shows.
     */
    private var lastReceivedTitle: String = ""
    /**
     * URL of the failed main-frame load. It is the first choice for the retry URL and for
     * re-showing the panel on finish, and hideWebPageError clears it.
     */
    private var lastFailedMainFrameUrl: String? = null
    /**
     * True while the error panel is shown. It stops title text updates and makes onWebBackPressed
     * refuse in-page back.
     */
    private var showingWebPageError: Boolean = false
    /**
     * Set only in reloadAfterWebPageError and taken at once by loadPendingReloadUrlAfterBlank.
     * While it is non-null, page starts keep the error state and a finished about:blank load
     * starts the reload.
     */
    private var pendingReloadUrlAfterBlank: String? = null
    /**
     * One-shot flag set when a retry load is issued. The next finished page clears WebView history
     * once, so back cannot return to entries from before the retry.
     */
    private var shouldClearHistoryOnPageFinished: Boolean = false
    /**
     * Title bar top padding before any inset, captured once. Each insets pass adds the status
     * inset to this base rather than to padding that was already raised.
     */
    private var initialTitlePaddingTop: Int = 0
    /**
     * Latest bottom inset plus extraBottomInsetPx from the insets listener. It is sent to the
     * bridge again after each page finishes when autoSetBottomBarHeight is on.
     */
    private var bottomBarHeightPx: Int = 0
    /**
     * Base margins that the insets listener adds to; setUpContentView sets both to 0.
     */
    private var initialWebMarginTop: Int = 0
    private var initialWebMarginBottom: Int = 0

    /**
     * Builds the tree and sets it as content, then stores the views in fields, and only then calls
     * applyInsets, which returns early while rootView is still null.
     */
    override fun setUpContentView(config: WebPageConfig) {
        val isLight = config.theme == WebTheme.LIGHT
        val pageBackgroundColor = resolveContentBackgroundColor(config)
        val foregroundColor = if (isLight) Color.rgb(30, 30, 30) else Color.WHITE
        // The window background and the decor view get the page color as well, so any window area
        // the root does not cover shows the same color.
        window.setBackgroundDrawable(ColorDrawable(pageBackgroundColor))
        window.decorView.setBackgroundColor(pageBackgroundColor)

        val root = FrameLayout(this).apply {
            setBackgroundColor(pageBackgroundColor)
        }
        val contentContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        val titleBar = createTitleBar(config, foregroundColor).apply {
            // The bar is shown if either the title or the close button is enabled; the back button
            // and the title text set their own visibility inside createTitleBar.
            visibility = if (config.showTitleBar || config.showCloseButton) View.VISIBLE else View.GONE
        }
        val webView = createWebView(pageBackgroundColor)
        if (config.contentInsetMode == ContentInsetMode.IMMERSIVE) {
            // 大屏或沉浸模式下，Web 内容铺到窗口底边，导航栏只作为浮层显示在内容上方。
            root.addView(webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
            // In immersive mode the WebView is added to the root first and the container second,
            // so the title bar draws over the top strip of the page. The container wraps only the
            // 48dp bar, e.g. 144px at density 3.
            contentContainer.addView(titleBar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (TITLE_BAR_HEIGHT_DP * resources.displayMetrics.density).toInt()
            ))
            root.addView(contentContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
        } else {
            // 普通模式下，导航栏占据正常布局高度，WebView 占据剩余空间。
            contentContainer.addView(titleBar, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (TITLE_BAR_HEIGHT_DP * resources.displayMetrics.density).toInt()
            ))
            // A height of 0 with weight 1 gives the WebView all the height left below the title
            // bar.
            contentContainer.addView(webView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
            root.addView(contentContainer, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
        val errorView = createErrorView(isLight, foregroundColor);
        if (config.showProgressBar) {
            // 隐藏标题栏和关闭按钮时，使用简洁的居中 Loading 动画
            if (!config.showTitleBar && !config.showCloseButton) {
                // The spinner is built only when both the title and the close button are off,
                // since the title bar and its progress bar are then GONE. It is added before the
                // error panel, so the panel covers it.
                loadingView = createLoadingView(foregroundColor).also { loading ->
                    root.addView(
                        loading,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                        )
                    )
                }
            }
        }
        // The error panel is added last, so it lies above the WebView, the title bar and the
        // spinner.
        root.addView(errorView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        setContentView(root)

        rootView = root
        webViewContainer = contentContainer
        titleBarView = titleBar
        // The fields are found by tag. progressBarView stays null unless showProgressBar is set,
        // and loadingView stays null unless the branch above ran.
        titleTextView = titleBar.findViewWithTag(TAG_TITLE)
        backButtonView = titleBar.findViewWithTag(TAG_BACK)
        closeButtonView = titleBar.findViewWithTag(TAG_CLOSE)
        progressBarView = titleBar.findViewWithTag(TAG_PROGRESS)
        this.errorView = errorView;
        errorIconView = errorView.findViewWithTag(TAG_ERROR_ICON)
        errorTitleTextView = errorView.findViewWithTag(TAG_ERROR_TITLE)
        errorRefreshTextView = errorView.findViewWithTag(TAG_ERROR_RETRY)
        initialTitlePaddingTop = titleBar.paddingTop
        initialWebMarginTop = 0
        initialWebMarginBottom = 0

        applyInsets(config)
    }

    /**
     * Searches the root by tag. It throws if called before setUpContentView has set rootView.
     */
    override fun requireWebView(): WebView {
        return rootView?.findViewWithTag<WebView>(HlWebActivity.TAG_WEB_VIEW)
            ?: throw IllegalStateException("WebView has not been created.")
    }

    /**
     * Each openPage call starts a new activity with the contract's intent for a config derived
     * from this page, using the context passed in rather than this activity.
     */
    override fun createRouteLauncher(): RouteLauncher {
        return object : RouteLauncher {
            override suspend fun openPage(context: Context, request: OpenPageRequest) {
                val config = buildOpenPageConfig(request)
                context.startActivity(HlWebActivityContract.createIntent(context, config))
            }
        }
    }

    /**
     * Example: if request.hideHeader is null and the current page has hideH5Header true, the new
     * page also gets true.
     */
    private fun buildOpenPageConfig(request: OpenPageRequest): WebPageConfig {
        // 新开页面继承当前页配置；请求未指定 hideHeader 时沿用当前页的设置。
        return pageConfig.inheritForOpenPage(
            url = request.url,
            hideHeader = request.hideHeader ?: pageConfig.hideH5Header,
            theme = request.theme,
            showNativeLoading = request.showNativeLoading,
            autoRepeat = request.autoRepeat,
        ).copy(
            // 新开的页面始终显示标题栏
            showTitleBar = true,
        )
    }

    /**
     * Titles equal to about:blank are dropped, so the last real title survives blank-page loads.
     */
    override fun onTitleChanged(title: String?) {
        val pageTitle = title.orEmpty()
        if (pageTitle == BLANK_PAGE_URL) {
            return
        }
        lastReceivedTitle = pageTitle
        // While the error panel shows, the title is only stored; hideWebPageError puts it on
        // screen later.
        if (!showingWebPageError) {
            titleTextView?.text = pageTitle
        }
    }

    /**
     * Progress runs to PROGRESS_MAX. At 45 the bar fills 45/100 and both indicators show; at 100
     * or more both hide. Either view may be null, and then the call does nothing.
     */
    override fun onProgressChanged(progress: Int) {
        if (progress >= PROGRESS_MAX) {
            progressBarView?.isVisible = false
            loadingView?.isVisible = false
        } else {
            progressBarView?.progress = progress
            progressBarView?.isVisible = true
            loadingView?.isVisible = true
        }
    }

    override fun onWebPageStarted(url: String) {
        super.onWebPageStarted(url)
        loadingView?.isVisible = true
        // about:blank 中间重置页不能覆盖真正要刷新的错误 URL。
        if (pendingReloadUrlAfterBlank == null) {
            // With no reload pending, every page start clears the error state, so a new navigation
            // dismisses the panel.
            hideWebPageError()
        }
    }

    override fun onWebPageFinished(url: String) {
        super.onWebPageFinished(url)
        if (pageConfig.autoSetBottomBarHeight) {
            // 页面加载完成后再同步一次底部栏高度。
            bridgeRegistry?.setBottomBarHeight(bottomBarHeightPx)
        }
        // Hidden before the about:blank branch, so the spinner also hides on the early return.
        loadingView?.isVisible = false
        // 错误刷新会先加载 about:blank，它加载完成后再继续加载原 URL。
        if (url == BLANK_PAGE_URL && pendingReloadUrlAfterBlank != null) {
            loadPendingReloadUrlAfterBlank()
            return
        }
        // Clears history only on the first finish after a retry load; the flag is reset first so
        // later finishes keep their history.
        if (shouldClearHistoryOnPageFinished) {
            shouldClearHistoryOnPageFinished = false
            webView?.clearHistory()
        }
        // If the error flag is still set, the panel is shown again so it stays over the WebView
        // after this finish. It uses the recorded failing URL, or this URL if none was recorded.
        if (showingWebPageError) {
            showWebPageError(lastFailedMainFrameUrl ?: url)
        }
    }

    override fun onWebPageError(error: WebError) {
        showWebPageError(error.failingUrl)
    }

    /**
     * While the error panel shows, this returns false without in-page navigation; the title bar's
     * back button then finishes the activity.
     */
    override fun onWebBackPressed(): Boolean {
        if (showingWebPageError) {
            return false
        }
        return super.onWebBackPressed()
    }

    /**
     * Hook for the close button; by default it finishes the activity.
     */
    protected open fun onCloseRequested() {
        finish()
    }

    private fun createWebView(backgroundColor: Int): WebView {
        return WebView(this).apply {
            // The tag lets requireWebView find this view.
            tag = TAG_WEB_VIEW
            setBackgroundColor(backgroundColor)
            // clipToPadding false lets content draw into any padding area.
            clipToPadding = false
        }
    }

    /**
     * The spinner starts hidden; page start and progress callbacks show it.
     */
    private fun createLoadingView(foregroundColor: Int): ProgressBar {
        return ProgressBar(this).apply {
            tag = TAG_LOADING
            indeterminateTintList = ColorStateList.valueOf(foregroundColor)
            isVisible = false
        }
    }

    /**
     * Subclasses may override this color. It paints the window, the decor view, the root and the
     * WebView.
     */
    protected open fun resolveContentBackgroundColor(config: WebPageConfig): Int {
        if (config.theme == WebTheme.LIGHT) {
            return Color.WHITE
        }
        return Color.BLACK
    }

    private fun createTitleBar(config: WebPageConfig, foregroundColor: Int): FrameLayout {
        val density = resources.displayMetrics.density
        return FrameLayout(this).apply {
            tag = TAG_TITLE_BAR
            // 沉浸模式下标题栏只是覆盖在 WebView 上的控制条，本身仍使用固定业务高度。
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (TITLE_BAR_HEIGHT_DP * density).toInt()
            )

            // 返回按钮仅在显示标题栏时展示
            val backButton = ImageButton(this@HlWebActivity).apply {
                tag = TAG_BACK
                background = null
                setImageResource(R.drawable.ic_hlweb_back)
                imageTintList = ColorStateList.valueOf(foregroundColor)
                contentDescription = null
                visibility = if (config.showTitleBar) View.VISIBLE else View.GONE
                // Tries in-page back first. If that reports nothing handled, as it always does
                // while the error panel shows, the activity finishes. The click is reported to the
                // tracking helper afterwards.
                setOnClickListener {
                    if (!onWebBackPressed()) {
                        finish()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            // Each button is 44dp wide with a 4dp edge margin, so it takes a 48dp strip at its
            // side.
            val iconSize = (TITLE_BAR_BUTTON_SIZE_DP * density).toInt()
            addView(backButton, FrameLayout.LayoutParams(
                iconSize,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL or Gravity.START
            ).apply {
                leftMargin = (4 * density).toInt()
            })

            val title = TextView(this@HlWebActivity).apply {
                tag = TAG_TITLE
                gravity = Gravity.CENTER
                maxLines = 1
                setTextColor(foregroundColor)
                textSize = 17f
                includeFontPadding = false
                // 标题仅在显示标题栏时可见
                visibility = if (config.showTitleBar) View.VISIBLE else View.GONE
            }
            addView(title, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL
            ).apply {
                // The 66dp side margins keep the centered title clear of the 48dp button strips
                // with an 18dp gap, e.g. 132px per side at density 2.
                rightMargin = (66 * density).toInt()
                leftMargin = (66 * density).toInt()
            })

            // 关闭按钮：除了 显示标题栏 也可以单独显示 关闭 按钮
            val closeButton = ImageButton(this@HlWebActivity).apply {
                tag = TAG_CLOSE
                background = null
                setImageResource(R.drawable.ic_hlweb_close)
                imageTintList = ColorStateList.valueOf(foregroundColor)
                contentDescription = null
                visibility = if (config.showCloseButton) View.VISIBLE else View.GONE
                setOnClickListener {
                    onCloseRequested()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            addView(closeButton, FrameLayout.LayoutParams(
                iconSize,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL or Gravity.END
            ).apply {
                rightMargin = (4 * density).toInt()
            })

            // Without showProgressBar no bar is added, so progressBarView stays null and progress
            // updates only reach the spinner, if there is one.
            if (config.showProgressBar) {
                val progress = ProgressBar(
                    this@HlWebActivity,
                    null,
                    android.R.attr.progressBarStyleHorizontal
                ).apply {
                    tag = TAG_PROGRESS
                    max = PROGRESS_MAX
                    this.progress = 0
                    progressTintList = ColorStateList.valueOf(foregroundColor)
                    // The track is transparent, so only the filled part shows.
                    progressBackgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                    isVisible = false
                }
                addView(progress, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (PROGRESS_BAR_HEIGHT_DP * density).toInt(),
                    Gravity.BOTTOM
                ))
            }
        }
    }

    private fun createErrorView(isLight: Boolean, foregroundColor: Int): View {
        val density = resources.displayMetrics.density
        // The icon and the message use a theme-dependent grey, while the retry label and its 1dp
        // outline use the foreground color.
        val errorTextColor = if (isLight) ERROR_TITLE_COLOR_LIGHT else ERROR_TITLE_COLOR_DARK
        // 错误页独立于标题栏渲染，关闭标题栏后仍能占满整个 Activity。
        return LinearLayout(this).apply {
            tag = TAG_ERROR_VIEW
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Hidden until showWebPageError makes it visible.
            isVisible = false

            addView(ImageView(this@HlWebActivity).apply {
                tag = TAG_ERROR_ICON
                setImageResource(R.drawable.ic_hlweb_error)
                setColorFilter(errorTextColor)
            }, LinearLayout.LayoutParams(
                (96 * density).toInt(),
                (96 * density).toInt()
            ))

            addView(TextView(this@HlWebActivity).apply {
                tag = TAG_ERROR_TITLE
                setText(R.string.hlweb_error_title)
                setTextColor(errorTextColor)
                textSize = 14f
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))

            addView(TextView(this@HlWebActivity).apply {
                tag = TAG_ERROR_RETRY
                setText(R.string.hlweb_error_retry)
                setTextColor(foregroundColor)
                textSize = 14f
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke((1 * density).toInt(), foregroundColor)
                    cornerRadius = 4 * density
                }
                val horizontalPadding = (20 * density).toInt()
                val verticalPadding = (8 * density).toInt()
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                setOnClickListener {
                    // Retry reloads the failed URL.
                    reloadAfterWebPageError()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (20 * density).toInt()
            })
        }
    }

    private fun applyInsets(config: WebPageConfig) {
        // Returns if the root was not built.
        val root = rootView ?: return
        // edgeToEdge=false 时不监听 insets。
        if (!config.edgeToEdge) {
            return
        }

        // The listener runs on every insets dispatch, including when the keyboard opens or closes.
        // Each run adds to the stored base values, so repeated passes do not stack.
        root.setOnApplyWindowInsetsListener { view, windowInsets ->
            val insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
            val statusTopInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // 仅在 reserveNavigationBarInset 为 true 时为导航栏留出底部空间。
            val navigationBottomInset = if (config.reserveNavigationBarInset) {
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            } else {
                0
            }
            val imeBottomInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // 输入法展开时键盘高度通常大于导航栏高度，取最大值即可覆盖两种场景。
            val bottomInset = maxOf(
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom,
                insets.getInsets(WindowInsetsCompat.Type.systemGestures()).bottom,
                imeBottomInset,
            )
            bottomBarHeightPx = bottomInset + config.extraBottomInsetPx
            if (config.autoSetBottomBarHeight) {
                bridgeRegistry?.setBottomBarHeight(bottomBarHeightPx)
            }
            val topInset = resolveTitleTopInset(config, statusTopInset)

            titleBarView?.updatePadding(top = initialTitlePaddingTop + topInset)
            // Example in normal mode with showTitleBar false and a status inset of 80: the title
            // bar gets 80 extra top padding and the WebView gets topMargin 80.
            webView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // 普通模式用 margin 把内容挤出系统栏；沉浸模式由 resolveWebTopInset 返回 0 保留背景覆盖。
                topMargin = initialWebMarginTop + resolveWebTopInset(config, statusTopInset)
                bottomMargin = initialWebMarginBottom + resolveWebBottomInset(
                    config,
                    navigationBottomInset,
                    imeBottomInset,
                )
            }
            // The insets are returned unconsumed, so dispatch to child views continues.
            windowInsets
        }
        // Asks for an insets pass so the listener runs without waiting for a system change.
        root.requestApplyInsets()
    }

    /**
     * Example: a status inset of 80 gives 0 in DRAW_BEHIND_SYSTEM_BARS mode and 80 in the other
     * modes.
     */
    private fun resolveTitleTopInset(config: WebPageConfig, statusTopInset: Int): Int {
        // DRAW_BEHIND_SYSTEM_BARS 模式下标题栏不追加状态栏 inset。
        if (config.contentInsetMode == ContentInsetMode.DRAW_BEHIND_SYSTEM_BARS) {
            return 0
        }
        return statusTopInset
    }

    private fun resolveWebTopInset(config: WebPageConfig, statusTopInset: Int): Int {
        // 沉浸模式下 WebView 铺满整个 Activity，顶部不需要 margin。
        if (config.contentInsetMode == ContentInsetMode.IMMERSIVE) {
            return 0
        }
        // DRAW_BEHIND_SYSTEM_BARS 模式下顶部不留 margin。
        if (config.contentInsetMode == ContentInsetMode.DRAW_BEHIND_SYSTEM_BARS) {
            return 0
        }
        // 有原生标题栏时顶部 safe area 交给标题栏；没有 showTitleBar 时 WebView 直接贴到状态栏下方。
        if (config.showTitleBar) {
            return 0
        }
        return statusTopInset
    }

    /**
     * Example: navigation 60, IME 900 and extra 10 give 910 outside DRAW_BEHIND_SYSTEM_BARS mode
     * and 10 in it. navigationBottomInset is already 0 when reserveNavigationBarInset is false.
     */
    private fun resolveWebBottomInset(
        config: WebPageConfig,
        navigationBottomInset: Int,
        imeBottomInset: Int,
    ): Int {
        // DRAW_BEHIND_SYSTEM_BARS 模式只保留额外底部间距。
        if (config.contentInsetMode == ContentInsetMode.DRAW_BEHIND_SYSTEM_BARS) {
            return config.extraBottomInsetPx
        }
        // 其它模式统一让普通内容留出导航栏或输入法空间。
        val bottomInset = maxOf(navigationBottomInset, imeBottomInset)
        return bottomInset + config.extraBottomInsetPx
    }

    private fun showWebPageError(failedUrl: String?) {
        // 主框架失败后锁定错误 URL，点击刷新时重新加载失败地址而不是当前停在 about:blank。
        lastFailedMainFrameUrl = failedUrl
        showingWebPageError = true
        // Both loading indicators are hidden, because progress callbacks may not reach 100 for a
        // failed load.
        progressBarView?.isVisible = false
        loadingView?.isVisible = false
        // 错误页独立于标题栏覆盖全屏，所以这里无论 showTitleBar 是什么都隐藏标题文本。
        titleTextView?.isVisible = false
        // INVISIBLE rather than GONE keeps the WebView's layout size while the panel covers it.
        webView?.visibility = View.INVISIBLE
        errorView?.isVisible = true
        // Raises the panel above every sibling in the root, whatever the insertion order.
        errorView?.bringToFront()
    }

    /**
     * Resets every piece of error state, including any pending reload URL.
     */
    private fun hideWebPageError() {
        lastFailedMainFrameUrl = null
        showingWebPageError = false
        pendingReloadUrlAfterBlank = null
        titleTextView?.text = lastReceivedTitle
        // 标题显隐回到 showTitleBar 配置；showTitleBar=false 但 closeButton 可见时标题保持隐藏。
        titleTextView?.isVisible = pageConfig.showTitleBar
        // Undoes the INVISIBLE set by showWebPageError.
        webView?.isVisible = true
        errorView?.isVisible = false
    }

    private fun reloadAfterWebPageError() {
        // The URL is chosen in this order: the failed URL, then the WebView's current URL, then
        // the configured URL. If all are null or blank, nothing happens and the panel stays.
        val reloadUrl = lastFailedMainFrameUrl ?: webView?.url ?: pageConfig.url
        if (reloadUrl.isNullOrBlank()) {
            return
        }
        // The controller has already replaced the failed document with about:blank and keeps that
        // page's callbacks from this activity while it remembers the failure, so the failed URL is
        // loaded at once.
        pendingReloadUrlAfterBlank = reloadUrl
        loadPendingReloadUrlAfterBlank()
    }

    /**
     * Does nothing unless a URL is pending.
     */
    private fun loadPendingReloadUrlAfterBlank() {
        val reloadUrl = pendingReloadUrlAfterBlank ?: return
        // 消费 pending 状态，避免后续正常 about:blank 页面结束时重复加载原 URL。
        pendingReloadUrlAfterBlank = null
        // Hides the panel before loading, which also clears lastFailedMainFrameUrl, so a start
        // callback for the new load finds no error state left.
        hideWebPageError()
        // The flag is raised before loadUrl, so the finish of this load clears the history.
        shouldClearHistoryOnPageFinished = true
        controller?.loadUrl(reloadUrl)
    }

    private companion object {
        /**
         * The tags link the built views to the fields through findViewWithTag, so each must stay
         * unique within the root.
         */
        private const val TAG_TITLE_BAR = "hlweb_title_bar"
        private const val TAG_TITLE = "hlweb_title"
        private const val TAG_BACK = "hlweb_back"
        private const val TAG_CLOSE = "hlweb_close"
        private const val TAG_PROGRESS = "hlweb_progress"
        private const val TAG_LOADING = "hlweb_loading"
        private const val TAG_WEB_VIEW = "hlweb_web_view"
        private const val TAG_ERROR_VIEW = "hlweb_error_view"
        private const val TAG_ERROR_ICON = "hlweb_error_icon"
        private const val TAG_ERROR_TITLE = "hlweb_error_title"
        private const val TAG_ERROR_RETRY = "hlweb_error_retry"
        /**
         * Each dp size is multiplied by the display density and truncated, e.g. 48dp at density
         * 2.75 gives 132px.
         */
        private const val TITLE_BAR_HEIGHT_DP = 48f
        private const val TITLE_BAR_BUTTON_SIZE_DP = 44f
        private const val PROGRESS_BAR_HEIGHT_DP = 2f
        /**
         * Progress at or above this value hides both loading indicators.
         */
        private const val PROGRESS_MAX = 100
        /**
         * Compared against titles in onTitleChanged and against finished URLs in
         * onWebPageFinished.
         */
        private const val BLANK_PAGE_URL = "about:blank"
        private val ERROR_TITLE_COLOR_LIGHT = Color.rgb(153, 153, 153)
        private val ERROR_TITLE_COLOR_DARK = Color.rgb(128, 128, 128)
    }
}
