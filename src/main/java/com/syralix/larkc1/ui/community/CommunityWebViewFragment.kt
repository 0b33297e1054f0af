/*
 * Hosts the community web page in a WebView inside a fragment, with the native login, file
 * picking, full-screen video, network-error and back-navigation support that page relies on.
 * initView builds the community URL, sets up insets, the error overlay, the WebView clients and
 * the JS bridges, writes the access-token cookie, and then loads the page. On each resume,
 * syncLoginStateOnResume either writes the current token into a cookie or clears the page's
 * storage and cookies, and it answers any refresh-token requests that were waiting on a manual
 * login. A network failure swaps the WebView for an error overlay, and a retry loads about:blank
 * first and then the failed URL. Stay-duration timing starts only while the fragment is resumed
 * with a loaded page, and it is reported on pause, on error and on view destruction.
 */
package com.syralix.larkc1.ui.community

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.InflateException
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
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.widget.LightActionSheetDialog
import com.syralix.application.httpcommon.http.ServiceCreator
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.FragmentCommunityWebviewBinding
import com.syralix.larkc1.ui.connect.HLMainActivity
import com.syralix.larkc1.utils.H5CameraPermissionHelper
import com.syralix.larkc1.web.LoginWebJsBridge
import com.syralix.larkc1.web.WebCommonJsBridge
import com.syralix.larkc1.web.WebViewFileChooserIntentBuilder
import com.syralix.larkc1.web.WebViewFullscreenVideoController
import com.syralix.larkc1.web.WebViewLanguageInjector
import com.syralix.larkc1.web.WebWechatJsBridge
import com.syralix.photopicker.MediaType
import com.syralix.photopicker.PhotoPicker
import com.syralix.util.LogUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The view binding is inflated by BaseFragment. If that inflation throws, a fallback layout is
 * used, and isWebViewUnavailable makes the lifecycle methods skip every WebView step.
 */
class CommunityWebViewFragment : BaseFragment<FragmentCommunityWebviewBinding>(FragmentCommunityWebviewBinding::inflate) {

    private val singlePhotoPicker = PhotoPicker.with(this)
    private val multiplePhotoPicker = PhotoPicker.with(this, 50)
    /**
     * Receives the result of any activity started for a page file input. The callback is detached
     * before it is answered, so a later cancelFileChooser cannot answer the same WebView request a
     * second time.
     */
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val callback = filePathCallback ?: return@registerForActivityResult
        filePathCallback = null
        // pendingCaptureUri is passed in so that a camera capture can be returned even when the
        // result intent carries no data.
        val uris = WebViewFileChooserIntentBuilder.parseResult(requireContext(), result.resultCode, result.data, pendingCaptureUri)
        pendingCaptureUri = null
        callback.onReceiveValue(uris)
    }
    /**
     * The lambda is evaluated on each use, so the controller always gets the activity the fragment
     * is currently attached to, which may be null.
     */
    private val fullscreenVideoController = WebViewFullscreenVideoController { activity }

    /**
     * Set only when inflation fails in onCreateView. After that, onViewCreated, onResume, onPause,
     * onDestroyView and the back handler leave the WebView alone.
     */
    private var isWebViewUnavailable = false
    private var webCommonJsBridge: WebCommonJsBridge? = null
    private var webWechatJsBridge: WebWechatJsBridge? = null
    private var loginWebJsBridge: LoginWebJsBridge? = null
    /**
     * Holds the refresh-token callback ids from the page that are waiting on a manual login. A set
     * keeps a repeated id from being answered twice. Every id is answered, with success or
     * failure, and the set is then cleared.
     */
    private val pendingManualLoginCallbackIds = mutableSetOf<String>()
    /**
     * Becomes true once clearCommunityWebState has finished. It lets a later resume with no login
     * skip clearing again, and it is reset whenever a token is written.
     */
    private var anonymousWebStateClean = false
    /**
     * The WebView's pending file-input callback. WebView expects each callback to be answered
     * exactly once, so every path that takes it also nulls this field.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserDialog: LightActionSheetDialog<WebViewFileChooserIntentBuilder.PickerAction>? = null
    private var pendingFileChooserParams: WebChromeClient.FileChooserParams? = null
    private var pendingCaptureUri: Uri? = null
    private var communityHomeUrl = ""
    private var requireAccessToken = true
    /**
     * Set when a refresh request fell back to a manual login. The next resume reads and resets it
     * to decide whether the waiting callbacks get success or failure.
     */
    private var pendingLoginCheck = false
    /**
     * The main-frame URL of the last load error. The retry button reloads it in preference to the
     * WebView's current URL.
     */
    private var lastFailedMainFrameUrl: String? = null
    private var isShowingNetworkError = false
    /**
     * Non-null only between tapping retry and about:blank finishing. While it is set,
     * onPageStarted does not hide the error overlay.
     */
    private var pendingReloadUrlAfterBlank: String? = null
    /**
     * Set for the single load that follows a retry, so the blank page and the failed page are
     * removed from history once that load finishes.
     */
    private var shouldClearHistoryOnPageFinished = false
    /**
     * True after a non-blank page finishes without an error overlay. It is one of the conditions
     * for starting stay-duration timing.
     */
    private var isCommunityWebLoaded = false

    companion object {
        private const val TAG = "CommunityWebViewFragment"
        private const val COMMUNITY_PATH = "/#/pages/standalone/community"
        /**
         * Clears the in-page tokens and both web storages. The try/catch keeps a page that denies
         * storage access from raising an error in the evaluation.
         */
        private const val CLEAR_LOGIN_STATE_SCRIPT =
            "try{window.accessToken='';window.refreshToken='';localStorage.clear();sessionStorage.clear();}catch(e){}"
        /**
         * Main-frame HTTP responses with a status of 400 or above show the error overlay.
         */
        private const val HTTP_ERROR_STATUS_CODE_START = 400
        private const val ABOUT_BLANK_URL = "about:blank"
        private const val SCHEME_INTENT = "intent"
        /**
         * URLs with these schemes, or with no scheme, stay inside the WebView. Any other scheme is
         * handed to the system.
         */
        private val WEB_VIEW_SUPPORTED_SCHEMES =
            setOf("http", "https", "file", "about", "data", "javascript", "blob", "content")
        fun newInstance(): CommunityWebViewFragment = CommunityWebViewFragment()

        private fun buildCommunityUrl(): String = "${ServiceCreator.getCommunityBaseUrl().trimEnd('/')}$COMMUNITY_PATH"

        private fun String?.normalizeUrl(): String = orEmpty().substringBefore('?').substringBefore('&').trimEnd('/')
        private val TOKEN_COOKIE_NAMES = listOf("accessToken", "refreshToken")
    }

    /**
     * The order matters here. The WebView clients and cookie policy are set first, then the
     * bridges are installed, and the token cookie is written before loadCommunityHome so that the
     * first request already carries it.
     */
    override fun initView() {
        communityHomeUrl = buildCommunityUrl()
        requireAccessToken = true
        binding.root.setBackgroundColor(Color.WHITE)
        binding.communityWebContent.setBackgroundColor(Color.WHITE)
        binding.webView.setBackgroundColor(Color.WHITE)
        setupContentWindowInsets()
        setupNetworkErrorView()
        setupWebView()
        initWebCommonJsBridge()
        initWebWechatJsBridge()
        if (requireAccessToken) {
            initLoginJsBridge()
            writeLoginAccessTokenCookie()
        }
        loadCommunityHome()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back callback is registered with the fragment as lifecycle owner, so it is removed
        // when the fragment is destroyed.
        setupBackHandler()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An InflateException here leaves the binding unset. The fallback layout is returned in
        // its place, and the flag marks the fragment as having no WebView.
        return try {
            super.onCreateView(inflater, container, savedInstanceState)
        } catch (_: InflateException) {
            isWebViewUnavailable = true
            inflater.inflate(R.layout.layout_community_web_unavailable, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipping super means the base class's view-created setup never runs against the fallback
        // layout, which has no binding.
        if (isWebViewUnavailable) return
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupContentWindowInsets() {
        // The margin and padding from the layout are captured once, so each inset pass adds to the
        // original values instead of piling up on top of the previous pass.
        val initialTopMargin = (binding.communityWebContent.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val initialBottomPadding = binding.communityWebContent.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.communityWebContent) { view, insets ->
            // 这里只让系统栏撑开顶部区域；键盘高度单独处理。
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // The IME inset is read separately because only the part of the keyboard that actually
            // covers this view is added as bottom padding.
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = initialTopMargin + statusBars.top
            }
            // 底部只加上真正被键盘覆盖的高度
            val imeOverlapBottom = calculateImeOverlapBottom(view, ime.bottom)
            view.updatePadding(bottom = initialBottomPadding + imeOverlapBottom)
            insets
        }
        // Asks the system for an inset pass right away, so the listener runs once before any inset
        // change happens.
        ViewCompat.requestApplyInsets(binding.communityWebContent)
    }

    /** 计算键盘覆盖到 View 底部内容区域的高度（排除导航栏等区域） */
    private fun calculateImeOverlapBottom(view: View, imeBottom: Int): Int {
        if (imeBottom <= 0) return 0
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewBottom = location[1] + view.height
        val rootBottom = view.rootView.height
        // The space between the view's bottom and the root's bottom is subtracted from the
        // keyboard height. For example, with imeBottom 900, a root height of 2400 and a view
        // bottom of 2100, the gap is 300 and the padding added is 600. Both subtractions are
        // clamped at 0.
        return (imeBottom - (rootBottom - viewBottom).coerceAtLeast(0)).coerceAtLeast(0)
    }

    /**
     * Returning true tells WebView the app will answer the callback. An earlier callback that is
     * still unanswered gets null first, so that earlier request ends as a cancellation.
     */
    private fun showFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        if (filePathCallback == null) return false
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        pendingFileChooserParams = fileChooserParams
        showFileChooserPicker(fileChooserParams)
        return true
    }

    private fun showFileChooserPicker(params: WebChromeClient.FileChooserParams?) {
        val actions = WebViewFileChooserIntentBuilder.resolvePickerActions(params)
        // When choosing a file is the only action, the system chooser opens directly and no action
        // sheet is shown.
        if (actions == listOf(WebViewFileChooserIntentBuilder.PickerAction.CHOOSE_FILE)) {
            launchFileChooser(WebViewFileChooserIntentBuilder.build(params, WebViewFileChooserIntentBuilder.PickerType.FILE))
            return
        }

        // Any sheet that is still showing is dismissed before a new one is created, so only one
        // sheet is ever bound to the current callback.
        fileChooserDialog?.dismiss()
        fileChooserDialog = LightActionSheetDialog(
            requireContext(),
            actions.map { action ->
                LightActionSheetDialog.Action(
                    WebViewFileChooserIntentBuilder.getPickerActionLabel(action),
                    action
                )
            },
            WebViewFileChooserIntentBuilder.getCancelLabel(),
            { action -> launchFileChooserAction(params, action) },
            { cancelFileChooser() }
        ).also { it.show() }
    }

    private fun launchFileChooserAction(
        params: WebChromeClient.FileChooserParams?,
        action: WebViewFileChooserIntentBuilder.PickerAction
    ) {
        when (action) {
            WebViewFileChooserIntentBuilder.PickerAction.CHOOSE_FILE -> {
                launchFileChooser(WebViewFileChooserIntentBuilder.build(params, WebViewFileChooserIntentBuilder.PickerType.FILE))
            }

            WebViewFileChooserIntentBuilder.PickerAction.CHOOSE_ALBUM -> {
                launchAlbumChooser(params)
            }

            WebViewFileChooserIntentBuilder.PickerAction.TAKE_PHOTO,
            WebViewFileChooserIntentBuilder.PickerAction.RECORD_VIDEO -> {
                launchCaptureFileChooser(action)
            }
        }
    }

    private fun launchAlbumChooser(params: WebChromeClient.FileChooserParams?) {
        // 既不限定图片也不限定视频时默认按图片处理。
        val pickerTypes = WebViewFileChooserIntentBuilder.resolvePickerTypes(params)
        // Multiple selection is used only when the page's input asks for MODE_OPEN_MULTIPLE. Any
        // other mode, or no params, uses the single picker.
        val allowMultiple = params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        val allowImage = WebViewFileChooserIntentBuilder.PickerType.IMAGE in pickerTypes
        val allowVideo = WebViewFileChooserIntentBuilder.PickerType.VIDEO in pickerTypes
        // Both image and video allowed gives mixed media, and video alone gives video. Every other
        // case, including neither type, falls back to images.
        val mediaType = when {
            allowImage && allowVideo -> MediaType.IMAGE_AND_VIDEO
            allowVideo -> MediaType.VIDEO
            else -> MediaType.IMAGE
        }

        if (allowMultiple) {
            multiplePhotoPicker.mediaType(mediaType).pickMultiple(::deliverFileChooserResult)
        } else {
            singlePhotoPicker.mediaType(mediaType).pick { uri ->
                deliverFileChooserResult(listOfNotNull(uri))
            }
        }
    }

    /**
     * An empty selection is answered with null, which WebView treats as a cancelled choice.
     */
    private fun deliverFileChooserResult(uris: List<Uri>) {
        val callback = filePathCallback ?: return
        filePathCallback = null
        pendingFileChooserParams = null
        if (uris.isEmpty()) {
            callback.onReceiveValue(null)
        } else {
            callback.onReceiveValue(uris.toTypedArray())
        }
    }

    /**
     * The camera permission is requested only at this point, after the user has picked the photo
     * or video action. A denial cancels the pending file request.
     */
    private fun launchCaptureFileChooser(action: WebViewFileChooserIntentBuilder.PickerAction) {
        if (context == null) {
            cancelFileChooser()
            return
        }
        /**
         * 仅在拍照/录像选项已展示且用户选中后触发，权限取消则本次文件选择失败。
         */
        H5CameraPermissionHelper.requestCameraPermission(
            requireActivity(),
            object : H5CameraPermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    launchCaptureFileChooserAfterPermissionGranted(action)
                }

                override fun onPermissionDenied() {
                    cancelFileChooser()
                }
            }
        )
    }

    private fun launchCaptureFileChooserAfterPermissionGranted(action: WebViewFileChooserIntentBuilder.PickerAction) {
        // The fragment may have been detached while the permission dialog was showing. In that
        // case the request is cancelled instead of calling requireContext.
        val context = context ?: run {
            cancelFileChooser()
            return
        }
        // buildCapture returns null when no capture target can be made, and the WebView callback
        // is then answered with null.
        val captureIntent = WebViewFileChooserIntentBuilder.buildCapture(context, action) ?: run {
            cancelFileChooser()
            return
        }
        // The output URI is kept so the result handler can return it, or so cancelFileChooser can
        // discard it.
        pendingCaptureUri = captureIntent.uri
        launchFileChooser(captureIntent.intent)
    }

    private fun launchFileChooser(intent: Intent) {
        try {
            fileChooserLauncher.launch(intent)
        } catch (throwable: Throwable) {
            // 启动失败时也必须清理本次 WebView 回调。
            LogUtil.e(TAG, { "showFileChooser: launch failed" }) { throwable }
            cancelFileChooser()
        }
    }

    /**
     * Answers the page with null and resets all chooser state. A capture URI that was prepared but
     * never used is discarded so that nothing from it is left behind.
     */
    private fun cancelFileChooser() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        pendingFileChooserParams = null
        pendingCaptureUri?.let { uri ->
            WebViewFileChooserIntentBuilder.discardCaptureUri(requireContext(), uri)
        }
        pendingCaptureUri = null
    }

    private fun setupWebView() {
        /**
         * 设置 WebView 的滚动模式为 OVER_SCROLL_NEVER：消除边缘弹性回弹。
         */
        binding.webView.overScrollMode = View.OVER_SCROLL_NEVER
        // Scrollbars are hidden on both axes, to go with the disabled over-scroll glow.
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            //缩放
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            //加载图片
            loadsImagesAutomatically = true
            loadWithOverviewMode = true
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mediaPlaybackRequiresUserGesture = false
            // Pages served over HTTPS will not load HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // The cookie policy has to be enabled before any load, so the token cookie written later
        // is sent with requests.
        enableCommunityCookie()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                return showFileChooser(filePathCallback, fileChooserParams)
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                fullscreenVideoController.onShowCustomView(view, callback)
            }

            @Deprecated("Deprecated in Java")
            override fun onShowCustomView(
                view: View?,
                requestedOrientation: Int,
                callback: CustomViewCallback?
            ) {
                fullscreenVideoController.onShowCustomView(view, callback, requestedOrientation)
            }

            override fun onHideCustomView() {
                fullscreenVideoController.onHideCustomView()
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // During a retry, about:blank also fires onPageStarted. The overlay therefore
                // stays up until loadPendingReloadUrlAfterBlank hides it.
                if (pendingReloadUrlAfterBlank == null) {
                    hideNetworkErrorView()
                }
                // The language value and the bridges are applied again on page start, on page
                // finish and on each history update, so every navigation, including in-page route
                // changes, gets them.
                installJavascriptBridge(view)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(request.url)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = runCatching { url.toUri() }.getOrNull()
                return shouldOverrideUrlLoading(uri)
            }

            // History is cleared first. A finished about:blank during a retry then starts the real
            // reload. If an error was recorded during this load, the overlay is shown again
            // instead of treating the page as loaded.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                installJavascriptBridge(view)
                clearHistoryAfterPageFinishedIfNeeded(view)
                if (url == ABOUT_BLANK_URL && pendingReloadUrlAfterBlank != null) {
                    loadPendingReloadUrlAfterBlank()
                    return
                }
                if (isShowingNetworkError) {
                    showNetworkErrorView(lastFailedMainFrameUrl ?: url)
                    return
                }
                if (url != ABOUT_BLANK_URL) {
                    isCommunityWebLoaded = true
                    startDurationTimingIfVisible()
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                installJavascriptBridge(view)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures show the overlay. Failed subresources such as images
                // leave the page visible.
                if (request?.isForMainFrame == true) {
                    showNetworkErrorView(request.url?.toString())
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This older signature has no main-frame flag, so any reported failure shows the
                // overlay.
                showNetworkErrorView(failingUrl)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A response with no status code is ignored.
                val statusCode = errorResponse?.statusCode ?: return
                if (request?.isForMainFrame == true && statusCode >= HTTP_ERROR_STATUS_CODE_START) {
                    showNetworkErrorView(request.url?.toString())
                }
            }
        }
    }

    /**
     * Returning false lets WebView load the URI itself. For intent and other external schemes, the
     * return value is always true once a launch has been attempted, so the WebView never tries to
     * load them.
     */
    private fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
        if (uri == null) return false
        // Schemes are compared in lowercase with Locale.ROOT, so "HTTPS" and "https" are treated
        // the same.
        val scheme = uri.scheme.orEmpty().lowercase(Locale.ROOT)
        // WebView 自身支持的协议继续交给 WebView 内部加载。
        if (scheme.isBlank() || scheme in WEB_VIEW_SUPPORTED_SCHEMES) {
            return false
        }
        if (scheme == SCHEME_INTENT) {
            // intent:// 指向的目标交给当前 Intent 内容决定，不能直接当普通 URL 打开。
            return openIntentUrl(uri.toString())
        }

        // weixin://、alipays:// 等第三方协议统一交给 Android 系统查找可处理的 App。
        return openExternalUrl(uri)
    }

    private fun openExternalUrl(uri: Uri): Boolean {
        // 启动失败时只记录日志，仍视为已处理
        return runCatching {
            // With no app able to handle the URI, startActivity throws. That case is caught and
            // logged, and the URI still counts as handled.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        }.getOrElse { throwable ->
            LogUtil.w(TAG) { "open external url failed: $uri, ${throwable.message}" }
            true
        }
    }

    private fun openIntentUrl(url: String): Boolean {
        // 与 openExternalUrl 一致，启动失败时只记录日志，仍视为已处理。
        return runCatching {
            // URI_INTENT_SCHEME parses the "intent:" syntax, including any package, action and
            // extras the page put into it.
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // 网页传入的 Intent 只允许以可浏览方式启动，不能指定组件
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With the component and selector cleared, only the action, data and categories decide
            // which app opens.
            intent.component = null
            intent.selector = null
            startActivity(intent)
            true
        }.getOrElse { throwable ->
            LogUtil.w(TAG) { "open intent url failed: $url, ${throwable.message}" }
            true
        }
    }

    private fun initWebCommonJsBridge() {
        // The bridge is configured to hide the page's own header, to report a non-night theme, to
        // pass on the token requirement, and not to close the page when a login is cancelled.
        webCommonJsBridge = WebCommonJsBridge.Builder(binding.webView)
            // 隐藏 WEB 侧的页面内头部。
            .currentHideH5InnerHeaderProvider { true }
            .currentThemeProvider { AppCompatDelegate.MODE_NIGHT_NO }
            .currentRequireAccessTokenProvider { requireAccessToken }
            .currentFinishOnLoginCancelProvider { false }
            .build()
        webCommonJsBridge?.installJavascriptBridge()
    }

    private fun initWebWechatJsBridge() {
        webWechatJsBridge = WebWechatJsBridge(requireActivity(), binding.webView).also {
            it.installJavascriptBridge()
        }
    }

    private fun initLoginJsBridge() {
        loginWebJsBridge = LoginWebJsBridge(
            binding.webView,
            object : LoginWebJsBridge.Callback {
                override fun onRefreshTokenRequested(callbackId: String) {
                    // The token refresh runs in lifecycleScope, so it is cancelled if the fragment
                    // is destroyed while it is suspended.
                    lifecycleScope.launch {
                        handleRefreshToken(callbackId)
                    }
                }
            }
        ).also { it.installJavascriptBridge() }
    }

    private suspend fun handleRefreshToken(callbackId: String) {
        // The login is checked first. The page's origin is then verified before any token is sent.
        // If the refreshed token is present, it is written to the cookie and returned. If not, the
        // id is queued, a manual login is started, and the result is handled on the next resume.
        val checked = ServiceManager.c6201().checkAndRefreshLogin(false)
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        if (!isCommunityOriginLoaded()) {
            // 只向社区站点下发登录凭证。
            loginWebJsBridge?.callbackRefreshTokenFailurePayload(callbackId, buildRefreshTokenFailurePayload())
            return
        }
        if (checked && token.isNotBlank()) {
            // A fresh token means the web state is no longer the cleared anonymous state.
            anonymousWebStateClean = false
            writeLoginAccessTokenCookie(token)
            loginWebJsBridge?.callbackRefreshTokenSuccess(callbackId, token)
        } else {
            pendingManualLoginCallbackIds.add(callbackId)
            pendingLoginCheck = true
            // The call with true is not awaited. The queued id is answered later, in
            // syncLoginStateOnResume.
            ServiceManager.c6201().checkAndRefreshLogin(true)
        }
    }

    /**
     * The default argument reads the current account token. The method returns without writing
     * when no token is required, when the token is blank, or when the URL's host is blank or its
     * scheme is not http or https (the && binds tighter than ||).
     */
    private fun writeLoginAccessTokenCookie(token: String = AccountManager.getAccountToken()?.token.orEmpty()) {
        if (!requireAccessToken || token.isBlank()) return
        val uri = runCatching { communityHomeUrl.toUri() }.getOrNull() ?: return
        val scheme = uri.scheme.orEmpty()
        val host = uri.host.orEmpty()
        if (host.isBlank() || scheme != "http" && scheme != "https") return
        // The cookie is set on the bare origin, so it belongs to the host with Path=/ and is sent
        // on every path of the community site.
        val url = "$scheme://$host"
        // accessToken 是登录标识，通过 HTTPS 站点写入 Secure，避免随明文请求暴露。
        val secure = if (scheme == "https") "; Secure" else ""
        val cookie =
            "accessToken=${Uri.encode(token)}; Path=/$secure; SameSite=Lax"
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie(url, cookie)
            flush()
        }
    }

    /**
     * The steps run in order inside one coroutine. Page storage is cleared, the token cookies are
     * expired, session cookies are removed, then the cookies are flushed and web storage and cache
     * are wiped. onCleared runs only after all of that, so callers can rely on the state already
     * being clean.
     */
    private fun clearCommunityWebState(onCleared: (() -> Unit)? = null) {
        // 确保 Cookie 策略已开启。
        enableCommunityCookie()
        LogUtil.w(TAG) { "H5调用 -> clear community web state" }
        lifecycleScope.launch {
            clearCurrentPageRuntimeStorage()
            clearCommunityTokenCookies()
            clearCommunitySessionCookies()
            finishCommunityWebStateClear()
            onCleared?.invoke()
        }
    }

    private suspend fun clearCurrentPageRuntimeStorage() {
        // Suspends until the script's evaluation callback fires. This makes sure the page's
        // storage is cleared before the cookies are touched.
        suspendCancellableCoroutine<Unit> { continuation ->
            binding.webView.evaluateJavascript(CLEAR_LOGIN_STATE_SCRIPT) { // 回调仅 WebView API 确认，后续逻辑不读取返回结果
                continuation.resume(Unit)
            }
        }
    }

    private suspend fun clearCommunityTokenCookies() {
        val uri = runCatching { communityHomeUrl.toUri() }.getOrNull()
        val scheme = uri?.scheme.orEmpty()
        val host = uri?.host.orEmpty()
        // An unparsable or non-http URL leaves the cookies untouched.
        if (host.isBlank() || scheme != "http" && scheme != "https") return
        val url = "$scheme://$host"
        // 对每种 domain 形态都写一次过期值，覆盖不同的 Cookie 作用域。
        val secure = if (scheme == "https") "; Secure" else ""
        val domainAttributes = buildCookieDomainAttributes(host)
        // This is the number of setCookie callbacks to wait for. For example, host "m.host.test"
        // gives 4 domain forms, so 2 names times 4 forms is 8 callbacks. A two-label host gives 3
        // forms, so 6. There are always at least 3 forms, so the count is never zero.
        val totalCookies = TOKEN_COOKIE_NAMES.size * domainAttributes.size

        suspendCancellableCoroutine<Unit> { continuation ->
            var completedCookies = 0
            // The counter is increased in each setCookie callback. The coroutine resumes only on
            // the final one.
            val notifyCookieCleared = {
                completedCookies++
                if (completedCookies == totalCookies) {
                    continuation.resume(Unit)
                }
            }

            TOKEN_COOKIE_NAMES.forEach { name ->
                domainAttributes.forEach { domain ->
                    // 等所有 setCookie 回调完成后再继续。
                    CookieManager.getInstance().setCookie(
                        url,
                        "$name=; Path=/$domain$secure; SameSite=Lax; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT"
                    ) { notifyCookieCleared() }
                }
            }
        }
    }

    private suspend fun clearCommunitySessionCookies() {
        suspendCoroutine<Unit> { continuation ->
            CookieManager.getInstance().removeSessionCookies {
                continuation.resume(Unit)
            }
        }
    }

    private fun finishCommunityWebStateClear() {
        CookieManager.getInstance().flush()
        enableCommunityCookie()
        WebStorage.getInstance().deleteAllData()
        binding.webView.clearCache(true)
        anonymousWebStateClean = true
    }

    private fun buildCookieDomainAttributes(host: String): List<String> {
        // The apex domain is built only when the host has more than two labels. For example,
        // "m.host.test" gives ".host.test". distinct() removes any repeated forms.
        val apexDomain = host.split('.')
            .takeIf { it.size > 2 }
            ?.takeLast(2)
            ?.joinToString(prefix = ".", separator = ".")
        // 该结构覆盖 Cookie 常见 domain 形态：host-only、host、.host、根域。
        return listOfNotNull(
            "",
            "; Domain=$host",
            "; Domain=.$host",
            apexDomain?.let { "; Domain=$it" }
        ).distinct()
    }

    private fun enableCommunityCookie() {
        // 开启 Cookie 及 WebView 的第三方 Cookie。
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies are enabled for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
    }

    /**
     * With no active login or no token, a pending manual login fails the waiting callbacks once
     * clearing finishes. An already-cleared anonymous state only re-enables cookies. Any other
     * case clears the web state. With a token, the cookie is written and any pending manual login
     * is reported as a success.
     */
    private fun syncLoginStateOnResume() {
        if (!requireAccessToken) return
        val token = AccountManager.getAccountToken()?.token.orEmpty()
        if (!AccountManager.isAccountActive() || token.isBlank()) {
            if (pendingLoginCheck) {
                pendingLoginCheck = false
                // The callbacks are failed inside onCleared, so the page hears of the failure only
                // after its stored login state is gone.
                clearCommunityWebState {
                    failPendingRefreshTokenCallbacks()
                }
                return
            }
            if (anonymousWebStateClean) {
                enableCommunityCookie()
                return
            }
            clearCommunityWebState()
            return
        }

        anonymousWebStateClean = false
        // 已登录时写入 Cookie，并回调等待中的登录请求。
        writeLoginAccessTokenCookie(token)
        if (pendingLoginCheck) {
            pendingLoginCheck = false
            notifyLoginSuccess(token)
        }
    }

    private fun notifyLoginSuccess(token: String) {
        // Tokens are sent only while the WebView shows the community origin. If it does not, every
        // waiting id gets the failure payload.
        if (!isCommunityOriginLoaded()) {
            failPendingRefreshTokenCallbacks()
            return
        }
        // 每个 callbackId 只回调一次，回调后清空。
        pendingManualLoginCallbackIds.forEach { callbackId ->
            loginWebJsBridge?.callbackRefreshTokenSuccess(callbackId, token)
        }
        // The waiting ids are cleared after each has been answered. The general login-success
        // notice is then sent whether or not any ids were waiting.
        pendingManualLoginCallbackIds.clear()
        loginWebJsBridge?.notifyAppLoginSuccess(token)
    }

    private fun failPendingRefreshTokenCallbacks() {
        // 登录失败没有 Token，这里下发错误信息，让 WEB 结束等待。
        val detail = buildRefreshTokenFailurePayload()
        pendingManualLoginCallbackIds.forEach { callbackId ->
            loginWebJsBridge?.callbackRefreshTokenFailurePayload(callbackId, detail)
        }
        // The set is emptied after each id has been answered.
        pendingManualLoginCallbackIds.clear()
    }

    private fun isCommunityOriginLoaded(): Boolean {
        // With no login bridge installed, the origin check fails, and the refresh path returns a
        // failure instead of a token.
        if (loginWebJsBridge == null) return false
        val home = runCatching { communityHomeUrl.toUri() }.getOrNull() ?: return false
        val current = runCatching { binding.webView.url?.toUri() }.getOrNull() ?: return false
        val homeHost = home.host
        if (homeHost.isNullOrBlank()) return false
        return current.scheme.equals(home.scheme, ignoreCase = true) &&
            current.host.equals(homeHost, ignoreCase = true) &&
            current.port == home.port
    }

    private fun buildRefreshTokenFailurePayload(): String {
        return JSONObject().apply {
            put("message", "App login failed")
        }.toString()
    }

    private fun installJavascriptBridge(webView: WebView?) {
        WebViewLanguageInjector.injectDefaultLang(webView)
        webCommonJsBridge?.installJavascriptBridge()
        webWechatJsBridge?.installJavascriptBridge()
        loginWebJsBridge?.installJavascriptBridge()
    }

    private fun loadCommunityHome() {
        // Loads the home URL through the language injector, so the default language goes with the
        // first request.
        WebViewLanguageInjector.loadUrlWithDefaultLang(binding.webView, communityHomeUrl)
    }

    private fun setupBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 当前不是社区页时临时关闭自身，把返回事件交给其他回调处理。
                    if (!isCurrentCommunityPage()) {
                        // Disabling this callback before re-dispatching lets the next enabled
                        // callback or the activity handle the back press. Re-enabling it
                        // afterwards restores handling for later presses.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                        return
                    }
                    handleCommunityBackPressed()
                }
            }
        )
    }

    /**
     * Back presses are consumed in every case. Back first exits full-screen video. It does nothing
     * on the error overlay or at the community root. Otherwise it steps back in WebView history
     * when there is history to go back to.
     */
    private fun handleCommunityBackPressed() {
        if (isWebViewUnavailable) {
            return
        }
        when {
            fullscreenVideoController.isShowing -> {
                fullscreenVideoController.onHideCustomView()
            }

            isShowingNetworkError -> {
                // 网络错误页下不回退 WebView 历史。
            }

            isAtCommunityRoot() -> {
                // 已在社区首页，不再回退。
            }

            binding.webView.canGoBack() -> {
                binding.webView.goBack()
            }

            else -> {}
        }
    }

    private fun isCurrentCommunityPage(): Boolean {
        return (activity as? HLMainActivity)?.isCommunityPageSelected() == true
    }

    private fun isAtCommunityRoot(): Boolean {
        // Both sides are normalized, so a query string or a trailing slash still counts as the
        // root.
        return binding.webView.url.normalizeUrl() == communityHomeUrl.normalizeUrl()
    }

    private fun clearHistoryAfterPageFinishedIfNeeded(webView: WebView?) {
        if (!shouldClearHistoryOnPageFinished) return
        // The flag is reset before clearing, so only the single load that follows a retry clears
        // history.
        shouldClearHistoryOnPageFinished = false
        webView?.clearHistory()
    }

    private fun showNetworkErrorView(failedUrl: String?) {
        lastFailedMainFrameUrl = failedUrl
        isShowingNetworkError = true
        // Marking the page as unloaded stops startDurationTimingIfVisible from restarting the
        // timer while the overlay is shown.
        isCommunityWebLoaded = false
        // 网络错误页不计入 web 内停留，先上报并清空计时
        reportDurationAndClear()
        binding.webView.visibility = View.INVISIBLE
        binding.networkErrorView.root.visibility = View.VISIBLE
        // bringToFront puts the overlay above the invisible WebView in the parent's drawing order.
        binding.networkErrorView.root.bringToFront()
    }

    private fun hideNetworkErrorView() {
        lastFailedMainFrameUrl = null
        isShowingNetworkError = false
        pendingReloadUrlAfterBlank = null
        binding.webView.visibility = View.VISIBLE
        binding.networkErrorView.root.visibility = View.GONE
    }

    private fun setupNetworkErrorView() {
        binding.networkErrorView.root.setBackgroundColor(Color.WHITE)
        binding.networkErrorView.ivMusicStyleNoNet.setImageResource(R.mipmap.ic_webview_no_net_light)
        binding.networkErrorView.tvNetStatus.setTextColor(requireContext().getColor(R.color.webview_no_net_text_light))
        binding.networkErrorView.btnRefresh.apply {
            setTextColor(requireContext().getColor(R.color.black))
            setBackgroundResource(R.drawable.bg_webview_no_net_button_light)
            setOnClickListener {
                reloadAfterNetworkError()
            }
        }
    }

    private fun reloadAfterNetworkError() {
        // The failed URL is preferred, then the current URL, then the home URL. If the chosen
        // value is blank, nothing is reloaded.
        val reloadUrl = lastFailedMainFrameUrl ?: binding.webView.url ?: communityHomeUrl
        if (reloadUrl.isBlank()) return

        /**
         * 先加载空白页，空白页加载完成后再重新加载失败的地址。
         */
        pendingReloadUrlAfterBlank = reloadUrl
        binding.webView.loadUrl(ABOUT_BLANK_URL)
    }

    private fun loadPendingReloadUrlAfterBlank() {
        val reloadUrl = pendingReloadUrlAfterBlank ?: return
        // The pending URL is cleared before the overlay is hidden, so the next onPageStarted hides
        // the overlay again if needed. A new error will still show it.
        pendingReloadUrlAfterBlank = null
        hideNetworkErrorView()
        /**
         * 重新加载完成后清理 history，去掉空白页和失败页。
         */
        shouldClearHistoryOnPageFinished = true
        WebViewLanguageInjector.loadUrlWithDefaultLang(binding.webView, reloadUrl)
    }

    override fun onResume() {
        super.onResume()
        if (isWebViewUnavailable) return
        // The WebView is resumed before the login sync, so the JavaScript run by
        // clearCommunityWebState goes to an active page.
        binding.webView.onResume()
        syncLoginStateOnResume()
        startDurationTimingIfVisible()
    }

    override fun onPause() {
        // Timing is reported before the WebView is paused.
        reportDurationAndClear()
        if (!isWebViewUnavailable) {
            binding.webView.onPause()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        if (isWebViewUnavailable) {
            super.onDestroyView()
            return
        }
        // onPause/onDestroyView 都可能被调用，确保停留事件无论哪个先吃到都能上报。
        reportDurationAndClear()
        // Teardown runs in this order: full-screen video, the dialog and the bridges are released
        // first, then the pending file request is answered with null and the state is reset. Only
        // after that is the WebView stopped, detached from its clients, removed from its parent
        // and destroyed.
        fullscreenVideoController.onHideCustomView()
        fileChooserDialog?.dismiss()
        fileChooserDialog = null
        loginWebJsBridge?.destroy()
        loginWebJsBridge = null
        webCommonJsBridge?.destroy()
        webCommonJsBridge = null
        webWechatJsBridge?.destroy()
        webWechatJsBridge = null
        cancelFileChooser()
        pendingManualLoginCallbackIds.clear()
        pendingLoginCheck = false
        anonymousWebStateClean = false
        requireAccessToken = true
        communityHomeUrl = ""
        lastFailedMainFrameUrl = null
        isShowingNetworkError = false
        pendingReloadUrlAfterBlank = null
        shouldClearHistoryOnPageFinished = false
        isCommunityWebLoaded = false
        binding.webView.stopLoading()
        binding.webView.webChromeClient = null
        binding.webView.webViewClient = WebViewClient()
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.clearCache(true)
        (binding.webView.parent as? ViewGroup)?.removeView(binding.webView)
        // The view is removed from its parent first, so destroy is called on a detached WebView.
        binding.webView.destroy()
        super.onDestroyView()
    }

    private fun startDurationTimingIfVisible() {
        // Timing starts only when all three hold: the fragment is resumed, a page has finished
        // loading, and no error overlay is showing.
        if (isResumed && isCommunityWebLoaded && !isShowingNetworkError) {
            CommunityAnalyticsReporter.startTiming()
        }
    }

    private fun reportDurationAndClear() = CommunityAnalyticsReporter.reportAndClear()
}
