package com.syralix.applib.webview.core

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.syralix.applib.webview.bridge.core.H5CallResult
import com.syralix.applib.webview.bridge.core.JsBridgeRegistry
import com.syralix.applib.webview.cookie.CookieInjector
import com.syralix.applib.webview.delegate.DownloadDelegate
import com.syralix.applib.webview.delegate.FileChooserDelegate
import com.syralix.applib.webview.delegate.FullscreenVideoDelegate
import com.syralix.applib.webview.security.UrlPolicy
import com.syralix.applib.webview.security.WebSecurityPolicy
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import org.json.JSONObject
import java.util.Locale

/**
 * Own one WebView and the H5 lifecycle around it.
 *
 * Call [destroy] when the host goes away; the controller cannot be used again afterwards.
 */
class WebViewController(
  private val webView: WebView,
  private val host: WebViewHost,
  private val options: WebViewOptions,
) {

  /**
   * Page-lifecycle callback. URL state is internal to the controller; this callback reports
   * UI-relevant page progress without exposing every WebView signal.
   */
  interface PageCallback {
    /**
     * Report that a page started loading. Session-internal URLs such as `about:blank` are
     * filtered before this callback.
     */
    fun onPageStarted(url: String?)

    /** Report the first visible pixels of a newly committed page. */
    fun onPageCommitVisible(url: String?) {}

    /** Report that a page finished loading. Session-internal URLs are filtered. */
    fun onPageFinished(url: String?)

    /** Report a failed main-frame navigation. */
    fun onPageError(error: WebError)

    /** Report a main-frame navigation after Android commits the new history entry. */
    fun onHistoryUpdated(url: String?, isReload: Boolean) {}
  }

  /** Host-app page observer. */
  private var pageCallback: PageCallback? = null

  private val securityPolicy = WebSecurityPolicy()
  private val urlPolicy = UrlPolicy()
  private val downloadDelegate = DownloadDelegate()
  private val fileChooserDelegate = FileChooserDelegate()
  private val fullscreenVideoDelegate = FullscreenVideoDelegate { host.activity }.apply {
    setWebView(webView)
    setAutoRepeat(options.autoRepeat)
  }
  private val loginStateSynchronizer = WebLoginStateSynchronizer(webView)
  private val mainHandler = Handler(Looper.getMainLooper())
  private val pendingH5Events = mutableListOf<Pair<String, String>>()
  private var videoTransitionScript: ScriptHandler? = null

  // Written and read from different threads; volatile keeps the latest registry visible.
  @Volatile
  private var bridgeRegistry: JsBridgeRegistry? = null

  private var attached = false

  private var destroyed = false
  private var resumed = false

  /** Validated transport that delivered the latest usable default-network capability update. */
  private var validatedNetwork: Network? = null

  /** Main-frame URL that last failed. Cleared explicitly when the user navigates elsewhere. */
  private var failedMainFrameUrl: String? = null

  /**
   * Main-frame error document currently replacing the failed URL in WebView history.
   * [about:blank] is a session-internal history target, not navigation the user requested.
   */
  private var clearingErrorDocument = false

  /** Retry only the error that triggered the reconnect while [about:blank] is being committed. */
  private var retryWhenErrorDocumentCleared = false

  // True while cookies are being injected for a host-app load.
  private var loadingCookies = false

  /** Last main-frame URL loaded or reported by the WebView. */
  private var currentUrl: String? = null

  /** Incremented by each host-app load; asynchronous cookie work must match it before touching WebView. */
  private var loadRequestId = 0L

  /** Config and launcher used to open link clicks as new pages. */
  private var linkPageConfig: WebPageConfig? = null
  private var linkPageLauncher: ((WebPageConfig) -> Unit)? = null

  /** Registered default-network callback, unregistered on destroy. */
  private var networkCallback: ConnectivityManager.NetworkCallback? = null

  fun attach() {
    if (attached || destroyed) return
    attached = true
    // Scroll bars and overscroll effects are turned off for the embedded page.
    webView.overScrollMode = View.OVER_SCROLL_NEVER
    webView.isVerticalScrollBarEnabled = false
    webView.isHorizontalScrollBarEnabled = false
    // Apply security settings before the first load.
    securityPolicy.apply(webView, options)
    // Remote debugging only for debuggable builds.
    WebView.setWebContentsDebuggingEnabled(webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    webView.webViewClient = ManagedWebViewClient()
    webView.webChromeClient = ManagedWebChromeClient()
    if (options.allowFullscreenVideo && options.videoTransitionOrigins.isNotEmpty() &&
      WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
    ) {
      // The token in every message keeps a fast close from commanding a newer opening.
      WebViewCompat.addWebMessageListener(
        webView,
        "HollyVideoTransition",
        options.videoTransitionOrigins,
      ) { _, message, _, isMainFrame, reply ->
        if (!isMainFrame || destroyed) return@addWebMessageListener
        val data = message.data ?: return@addWebMessageListener
        // Messages have the form "prepare:<token>" or "cancel:<token>". The token must be 1 to 10
        // ASCII digits, for example "prepare:42"; anything else is ignored.
        val token = data.substringAfter(':', missingDelimiterValue = "")
        if (token.length !in 1..10 || token.any { !it.isDigit() }) {
          return@addWebMessageListener
        }
        when (data.substringBefore(':')) {
          "prepare" -> fullscreenVideoDelegate.prepareSource(token) { ready ->
            if (!destroyed) {
              reply.postMessage("${if (ready) "ready" else "cancelled"}:$token")
            }
          }
          "cancel" -> if (!fullscreenVideoDelegate.isShowing) {
            fullscreenVideoDelegate.clearPreparedSource(token)
          }
        }
      }
      if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
        val script = webView.context.assets.open("holly_video_transition.js")
          .bufferedReader()
          .use { it.readText() }
        // The script is injected only into the listed origins and runs before page scripts, so the
        // page can talk to the HollyVideoTransition listener.
        videoTransitionScript = WebViewCompat.addDocumentStartJavaScript(webView, script, options.videoTransitionOrigins)
      }
    }
    webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
      if (!downloadDelegate.download(host.context, url, userAgent, contentDisposition, mimeType, options.allowDownload)) {
        openExternalUrl(url)
      }
    }

    observeNetworkRecovery()
  }

  private fun observeNetworkRecovery() {
    val connectivityManager = webView.context.getSystemService(ConnectivityManager::class.java) ?: return
    val callback = object : ConnectivityManager.NetworkCallback() {
      override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
          capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // NetworkCallback runs on a ConnectivityManager thread; all controller state is touched
        // only after posting to the WebView's UI thread.
        webView.post {
          if (destroyed) return@post
          // Only a change to a different validated network triggers a retry. Repeated capability
          // updates for the same network (for example bandwidth changes) leave validatedNetwork
          // equal and do not reload the page again.
          if (validated && validatedNetwork != network) {
            validatedNetwork = network
            retryFailedPage()
          } else if (!validated && validatedNetwork == network) {
            validatedNetwork = null
          }
        }
      }

      override fun onLost(network: Network) {
        webView.post {
          if (validatedNetwork == network) validatedNetwork = null
        }
      }
    }
    // Registration can fail, for example when the app has hit its callback limit. In that case
    // reconnect retry is turned off but the page still works.
    try {
      connectivityManager.registerDefaultNetworkCallback(callback)
      networkCallback = callback
    } catch (throwable: Throwable) {
      WebLog.warn("Unable to observe WebView network recovery: ${throwable.javaClass.simpleName}")
    }
  }

  private fun retryFailedPage() {
    val url = failedMainFrameUrl ?: return
    // Loading the failed URL now would be overtaken by the pending about:blank load, so the retry
    // is only flagged and runs from onPageFinished of the blank page.
    if (clearingErrorDocument) {
      retryWhenErrorDocumentCleared = true
      return
    }
    loadUrl(url)
  }

  fun setPageCallback(pageCallback: PageCallback?) {
    this.pageCallback = pageCallback
  }

  fun setLinkPageConfig(config: WebPageConfig, launcher: (WebPageConfig) -> Unit) {
    linkPageConfig = config
    linkPageLauncher = launcher
  }

  /** Load one host-app URL after optional session bootstrap. Ordinary in-page links use their callbacks. */
  fun loadUrl(url: String?) {
    if (destroyed) return
    val loadingUrl = rewritePdfUrl(buildUrlWithWebConfig(url.orEmpty())) ?: return
    val uri = Uri.parse(loadingUrl)

    // Client callbacks keep checking the target URL so direct WebView operations cannot bypass host policy.
    if (!urlPolicy.canLoadInWebView(uri, options)) {
      host.onNetworkError(WebError(WebViewClient.ERROR_UNKNOWN, "URL is not allowed", loadingUrl))
      return
    }
    currentUrl = loadingUrl
    failedMainFrameUrl = null
    retryWhenErrorDocumentCleared = false
    // Each host load gets a new id. Cookie callbacks from an older load see a different id and do
    // nothing, so a slow injection cannot overwrite a newer page.
    val requestId = ++loadRequestId
    loadingCookies = true

    // The page is loaded only after cookie injection has finished.
    CookieInjector.inject(
      url = loadingUrl,
      onFailure = {
        if (!destroyed && requestId == loadRequestId && currentUrl == loadingUrl) {
          loadingCookies = false
          failedMainFrameUrl = loadingUrl
          val error = WebError(WebViewClient.ERROR_UNKNOWN, "Cookie initialization failed", loadingUrl)
          host.onNetworkError(error)
          pageCallback?.onPageError(error)
        }
      },
      onReady = {
        if (!destroyed && requestId == loadRequestId && currentUrl == loadingUrl) {
          // The same id, URL and destroyed checks repeat inside loadNow because the login sync may
          // call it back later, after another load or destroy has happened.
          val loadNow = {
            if (!destroyed && requestId == loadRequestId && currentUrl == loadingUrl) {
              loadingCookies = false
              JSHookAop.loadUrl(webView, loadingUrl)
              webView.loadUrl(loadingUrl)
            }
          }
          // When the host is already resumed, login state is synced before the first load so the
          // page starts with current credentials; otherwise onResume does the sync.
          if (resumed && options.syncLoginOnResume) loginStateSynchronizer.syncOnResume(loadingUrl, loadNow) else loadNow()
        }
      },
    )
  }

  fun canGoBack(): Boolean = webView.canGoBack()

  fun goBack(): Boolean {
    if (fullscreenVideoDelegate.isShowing) {
      fullscreenVideoDelegate.onHideCustomView()
      return true
    }
    if (!webView.canGoBack()) return false

    // about:blank is session-internal HTML and must never become the previous user page.
    val history = webView.copyBackForwardList()
    // Walks backward past every about:blank entry. Example: history [A, blank, B] with
    // currentIndex 2 gives index 0, so goBackOrForward(-2) lands on A. If only blank entries
    // remain, this returns false so the host can close the page.
    var index = history.currentIndex - 1
    while (index >= 0 && history.getItemAtIndex(index)?.url == ABOUT_BLANK_URL) {
      index -= 1
    }
    if (index < 0) return false
    webView.goBackOrForward(index - history.currentIndex)
    return true
  }

  fun onResume() {
    resumed = true
    webView.onResume()
    webView.resumeTimers()
    // Skipped while a host load is injecting cookies, because that load already syncs login before
    // it calls loadUrl.
    if (options.syncLoginOnResume && !loadingCookies) loginStateSynchronizer.syncOnResume(currentUrl ?: webView.url)
  }

  fun onPause() {
    resumed = false
    // Fullscreen WebView playback needs its rendering and timers to keep running in the custom-view host.
    if (fullscreenVideoDelegate.isShowing) return
    webView.onPause()
    webView.pauseTimers()
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
    fileChooserDelegate.onActivityResult(requestCode, resultCode, data)

  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
    fileChooserDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)

  /**
   * Notify H5 after native login.
   * Syncs [token] to web cookies via [CookieInjector.updateTokenCookies]
   * before firing `onAppLoginSuccess`, so H5 can read the token cookie once it handles the event.
   * No-ops when [token] is blank.
   */
  fun notifyLoginSuccess(token: String?) {
    if (token.isNullOrBlank()) return
    val url = currentUrl ?: webView.url
    val payload = JSONObject().put("accessToken", token).toString()
    // Stamp the event so that it fires even when the page has not finished loading.
    // [ManagedWebViewClient.onPageFinished] flushes [pendingH5Events] to [evaluateH5Event].
    CookieInjector.updateTokenCookies(url, token) {
      if (!destroyed) notifyH5Event("onAppLoginSuccess", payload)
    }
  }

  /**
   * Invoke a H5 bridge handler call native to H5 (window.h5AppBridge.<event>(payload)).
   * @param event bridge handler name (e.g. `"onAppLoginSuccess"`).
   * @param payloadJson JSON-encoded payload string passed as the single argument.
   *
   * The evaluation runs against the WebView's current document. If the page has not yet
   * finished loading, the event is queued and fires once loading completes.
   * The evaluation is posted to the main thread.
   */
  fun notifyH5Event(event: String, payloadJson: String) {
    if (destroyed || event.isBlank()) return
    mainHandler.post {
      if (destroyed) return@post
      evaluateH5Event(event, payloadJson) { dispatched ->
        if (!dispatched) {
          // Events are queued only when the page had no handler yet. They are replayed once on the
          // next onPageFinished; an event that fails on replay is dropped.
          pendingH5Events.add(event to payloadJson)
          WebLog.debug("notifyH5Event pending: H5 not ready for '$event'")
        }
      }
    }
  }

  internal fun attachBridgeRegistry(registry: JsBridgeRegistry) {
    bridgeRegistry = registry
  }

  /**
   * Awaits and validates one typed H5 bridge answer.
   */
  suspend fun callH5(method: String, payloadJson: String = "{}", timeoutMs: Long = 10_000L): H5CallResult {
    val registry = bridgeRegistry
      ?: return H5CallResult.failure("BRIDGE_NOT_READY", "JS bridge registry is not attached yet.")
    return registry.callH5(method, payloadJson, timeoutMs)
  }

  fun destroy() {
    if (destroyed) return
    destroyed = true
    // Incrementing invalidates any in-flight cookie callback captured before destruction starts.
    loadRequestId += 1
    linkPageConfig = null
    linkPageLauncher = null
    networkCallback?.let { callback ->
      try {
        webView.context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
      } catch (_: Throwable) {
        // Unregistering is best effort.
      }
    }
    networkCallback = null
    validatedNetwork = null
    pageCallback = null
    bridgeRegistry = null
    pendingH5Events.clear()
    loginStateSynchronizer.destroy()
    fullscreenVideoDelegate.onHideCustomView()
    fileChooserDelegate.cancelPending()
    fullscreenVideoDelegate.clearPreparedSource()
    videoTransitionScript?.remove()
    videoTransitionScript = null
    // Mirrors the registration condition in attach, so the listener is removed only when it could
    // have been added.
    if (
      options.videoTransitionOrigins.isNotEmpty() &&
      WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)
    ) {
      WebViewCompat.removeWebMessageListener(webView, "HollyVideoTransition")
    }
    // Navigate away from the page before the callbacks are cleared.
    try {
      webView.stopLoading()
      JSHookAop.loadUrl(webView, ABOUT_BLANK_URL)
      webView.loadUrl(ABOUT_BLANK_URL)
      webView.clearHistory()
    } catch (_: RuntimeException) {
    }
    webView.webChromeClient = null
    // A plain WebViewClient replaces the managed one so late callbacks never reach this
    // controller.
    webView.webViewClient = WebViewClient()
    webView.setDownloadListener(null)
    securityPolicy.clear(webView)
    (webView.parent as? ViewGroup)?.removeView(webView)
    webView.removeAllViews()
    webView.destroy()
    attached = false
  }

  private fun buildUrlWithWebConfig(url: String): String {
    return if (options.hideH5Header) appendHideHeaderIfAbsent(url) else url
  }

  private fun appendHideHeaderIfAbsent(url: String): String {
    // With a fragment, the query is appended inside the fragment (hash routing).
    if (HIDE_HEADER_QUERY_REGEX.containsMatchIn(url)) return url
    val fragmentIndex = url.indexOf('#')
    if (fragmentIndex >= 0) {
      val base = url.substring(0, fragmentIndex + 1)
      val fragment = url.substring(fragmentIndex + 1)
      val separator = if ('?' in fragment) '&' else '?'
      return "$base$fragment$separator$HIDE_HEADER_QUERY"
    }
    val separator = if ('?' in url) '&' else '?'
    return "$url$separator$HIDE_HEADER_QUERY"
  }

  private fun rewritePdfUrl(url: String): String? {
    val baseUrl = options.pdfPreviewBaseUrl ?: return url
    // The query and fragment are removed before checking the extension, so "doc.PDF?x=1" still
    // counts as a PDF. On Q and later the encoded original URL is appended to the preview base; below
    // Q the file opens externally and nothing loads.
    val path = url.substringBefore('#').substringBefore('?').lowercase(Locale.ROOT)
    if (!path.endsWith(".pdf")) return url
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      baseUrl + Uri.encode(url)
    } else {
      openExternalUrl(url)
      null
    }
  }

  private fun openExternal(uri: Uri?): Boolean {
    if (uri == null || !options.allowOpenExternalFile) return false
    // The host may handle the URL itself.
    if (host.onExternalUrlRequested(uri)) return true
    val activity = host.activity ?: return false
    return try {
      activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
      true
    } catch (_: ActivityNotFoundException) {
      false
    }
  }

  private fun openExternalUrl(url: String?): Boolean {
    // Blank or unparsable URLs become null, which openExternal rejects.
    val uri = runCatching { url?.takeIf(String::isNotBlank)?.let { Uri.parse(it) } }.getOrNull()
    return openExternal(uri)
  }

  /**
   * Ask the page to invoke `window.h5AppBridge[event](payload)`.
   * Returns whether that global handler existed. [onResult] runs on the main thread.
   */
  private fun evaluateH5Event(event: String, payloadJson: String, onResult: (Boolean) -> Unit) {
    // event and payloadJson are inserted into the script unescaped, and payloadJson is used as a
    // JavaScript expression. The script returns false when the handler is absent or throws, and
    // that queues the event for replay.
    val script = "(function(){try{var b=window.h5AppBridge;" +
      "if(b&&typeof b['$event']==='function'){b['$event']($payloadJson);return true;}" +
      "}catch(e){}return false;})();"
    try {
      webView.evaluateJavascript(script) { result -> onResult(result == "true") }
    } catch (e: Exception) {
      WebLog.warn("notifyH5Event evaluate failed: ${e.message.orEmpty()}")
      onResult(false)
    }
  }

  /**
   * Called from [ManagedWebViewClient.onPageFinished]. Replays deferred H5 events once the
   * document is ready. Each event is replayed via a fresh [evaluateH5Event] so the
   * window.h5AppBridge probe runs against the ready page.
   */
  private fun flushPendingH5Events() {
    if (pendingH5Events.isEmpty() || destroyed) return
    // The queue is snapshotted and cleared first, so events added while the replay runs wait for
    // the next page finish.
    val snapshot = pendingH5Events.toList()
    pendingH5Events.clear()
    snapshot.forEach { (event, payload) ->
      evaluateH5Event(event, payload) { dispatched ->
        if (!dispatched) WebLog.warn("notifyH5Event dropped: H5 has no handler for '$event' after page finished.")
      }
    }
  }

  private inner class ManagedWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
      handleUrl(
        request?.url,
        isLinkClick = request?.isForMainFrame == true &&
          request.hasGesture() &&
          request.method == "GET" &&
          !request.isRedirect &&
          view.isAnchorHit(),
      )

    @Deprecated("Android framework deprecated this callback; keep it for old WebView compatibility.")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = handleUrl(Uri.parse(url.orEmpty()))

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      // A new document drops prepared video sources unless fullscreen playback is showing.
      if (!fullscreenVideoDelegate.isShowing) fullscreenVideoDelegate.clearPreparedSource()
      // Suppresses the about:blank that replaces a failed document, and the failed URL itself, so
      // neither resets error state nor reaches the host as a real page start. Any other URL means
      // the user navigated elsewhere, so the failure is forgotten.
      if (!isInternalErrorClearing(url) && url != failedMainFrameUrl) {
        clearingErrorDocument = false
        failedMainFrameUrl = null
        currentUrl = url
        pageCallback?.onPageStarted(url)
      }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
      val internalErrorClearing = isInternalErrorClearing(url)
      if (internalErrorClearing) {
        clearingErrorDocument = false
        // A validated network arrived while about:blank was still committing. The retry was
        // deferred until now so loadUrl does not race the blanking load, and it returns early so
        // the blank page is never reported as finished.
        if (retryWhenErrorDocumentCleared) {
          retryWhenErrorDocumentCleared = false
          retryFailedPage()
          return
        }
      } else if (failedMainFrameUrl == null) {
        currentUrl = url
        // Page is ready; replay any H5 events deferred while it was loading.
        // Skipped on error pages.
        flushPendingH5Events()
        pageCallback?.onPageFinished(url)
      }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
      if (!isInternalErrorClearing(url) && failedMainFrameUrl == null) {
        clearingErrorDocument = false
        currentUrl = url
        pageCallback?.onPageCommitVisible(url)
      }
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
      if (isInternalErrorClearing(url)) return
      currentUrl = url
      pageCallback?.onHistoryUpdated(url, isReload)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
      if (request?.isForMainFrame == true) reportMainFrameError(view, WebError(error?.errorCode ?: WebViewClient.ERROR_UNKNOWN, error?.description?.toString(), request.url?.toString()))
    }

    @Deprecated("Android framework deprecated this callback; keep it for old WebView compatibility.")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
      reportMainFrameError(view, WebError(errorCode, description, failingUrl))
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
      val statusCode = errorResponse?.statusCode
      // Only main-frame responses of 400 or higher count as failures; subresource HTTP errors are
      // ignored.
      if (statusCode != null && request?.isForMainFrame == true && statusCode >= HTTP_ERROR_STATUS_CODE_START) {
        reportMainFrameError(view, WebError(statusCode, errorResponse?.reasonPhrase, request.url?.toString()))
      }
    }

    private fun reportMainFrameError(view: WebView?, webError: WebError) {
      // Falls back to currentUrl when the error carries no URL, so the network retry has something
      // to reload.
      failedMainFrameUrl = webError.failingUrl ?: currentUrl
      host.onNetworkError(webError)
      pageCallback?.onPageError(webError)
      clearErrorDocument(view)
    }

    private fun clearErrorDocument(view: WebView?) {
      clearingErrorDocument = true
      view?.also {
        // Replace the failed document with about:blank; the host shows its own error view.
        JSHookAop.loadUrl(it, ABOUT_BLANK_URL)
        it.loadUrl(ABOUT_BLANK_URL)
      }
    }

    /**
     * about:blank counts as internal only while an error is being cleared or a failed URL is
     * remembered; an about:blank loaded at any other time is treated as an ordinary page.
     */
    private fun isInternalErrorClearing(url: String?): Boolean =
      (clearingErrorDocument || failedMainFrameUrl != null) && url == ABOUT_BLANK_URL

    private fun WebView?.isAnchorHit(): Boolean = when (this?.hitTestResult?.type) {
      WebView.HitTestResult.SRC_ANCHOR_TYPE,
      WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> true
      else -> false
    }

    private fun handleUrl(uri: Uri?, isLinkClick: Boolean = false): Boolean {
      if (uri == null || urlPolicy.isJavaScriptUrl(uri)) return false
      // Intercept file-download URLs before allow checks so they neither load in-app nor open as web pages.
      if (isDownloadUrl(uri) && downloadDelegate.download(host.context, uri.toString(), null, null, null, options.allowDownload)) return true
      return when {
        urlPolicy.canLoadInWebView(uri, options) -> {
          val linkConfig = linkPageConfig
          val launcher = linkPageLauncher
          val isHttp = uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)

          val currentPage = webView.url?.let { Uri.parse(it) }?.buildUpon()?.fragment(null)?.build()
          // Links that differ only in the fragment stay in the WebView, so in-page anchors and
          // hash routes are not opened as new pages.
          val isCurrentPage = uri.buildUpon().fragment(null).build() == currentPage

          // Only a deliberate main-frame HTTP(S) link to another document opens as a new page;
          // other URL changes stay in the WebView.
          if (!isLinkClick || !isHttp || isCurrentPage || linkConfig == null || launcher == null || destroyed) {
            return false
          }
          launcher(linkConfig.inheritForOpenPage(uri.toString(), null).copy(isLinkPage = true))
          true
        }

        urlPolicy.shouldOpenExternally(uri) -> openExternal(uri)
        else -> true
      }
    }

    private fun isDownloadUrl(uri: Uri): Boolean {
      val path = uri.lastPathSegment?.lowercase() ?: return false
      return DOWNLOAD_EXTENSIONS.any { path.endsWith(it) }
    }
  }

  private inner class ManagedWebChromeClient : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
      host.onTitleChanged(title.orEmpty())
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      host.onProgressChanged(newProgress)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
      if (options.forwardConsoleLogs && consoleMessage != null) {
        WebLog.debug("Console[${consoleMessage.messageLevel()}] ${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}")
      }
      return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
      webView: WebView?,
      filePathCallback: ValueCallback<Array<Uri>>,
      fileChooserParams: FileChooserParams?,
    ): Boolean = fileChooserDelegate.onShowFileChooser(host, options.allowFileChooser, filePathCallback, fileChooserParams)

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
      // Fullscreen is refused when it is disabled or there is no activity; calling
      // onCustomViewHidden lets the page leave its fullscreen state.
      if (options.allowFullscreenVideo && host.activity != null) {
        fullscreenVideoDelegate.onShowCustomView(view, callback)
      } else {
        callback?.onCustomViewHidden()
      }
    }

    @Deprecated("Android framework deprecated this callback; keep it for old WebView compatibility.")
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
      if (options.allowFullscreenVideo && host.activity != null) {
        fullscreenVideoDelegate.onShowCustomView(view, callback, requestedOrientation)
      } else {
        callback?.onCustomViewHidden()
      }
    }

    override fun onHideCustomView() {
      fullscreenVideoDelegate.onHideCustomView()
    }

  }

  private companion object {
    const val HTTP_ERROR_STATUS_CODE_START = 400
    const val ABOUT_BLANK_URL = "about:blank"
    const val HIDE_HEADER_QUERY = "hideHeader=1"
    val HIDE_HEADER_QUERY_REGEX = Regex("[?&]hideHeader=")
    val DOWNLOAD_EXTENSIONS = setOf(
      ".bin", ".zip", ".pdf",
      ".apk", ".exe", ".dmg",
      ".iso", ".tar", ".gz", ".7z", ".rar",
      ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx",
      ".mp3", ".mp4", ".avi", ".mkv", ".mov", ".wav", ".flac", ".aac", ".ogg", ".webm",
    )
  }
}
