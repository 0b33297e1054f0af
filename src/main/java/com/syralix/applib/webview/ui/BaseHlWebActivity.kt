package com.syralix.applib.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import com.syralix.applib.webview.bridge.BuiltinBridges
import com.syralix.applib.webview.bridge.core.JsBridgeRegistry
import com.syralix.applib.webview.bridge.handler.RouteLauncher
import com.syralix.applib.webview.core.WebError
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebViewController
import com.syralix.applib.webview.core.WebViewHost
import com.syralix.applib.webview.core.WebViewOptions
import com.syralix.applib.webview.delegate.FileChooserRequest

/**
 * H5 承载页基类：读取 [WebPageConfig]，由子类搭建界面并交出 WebView，
 * 本类把 WebView 交给 [WebViewController]，安装 JS 桥并加载首页。
 */
abstract class BaseHlWebActivity : ComponentActivity() {

    protected lateinit var pageConfig: WebPageConfig
        private set
    protected var webView: WebView? = null
        private set
    protected var controller: WebViewController? = null
        private set
    protected var bridgeRegistry: JsBridgeRegistry? = null
        private set

    private val host = object : WebViewHost {
        override val activity: Activity?
            get() = this@BaseHlWebActivity.takeUnless { it.isFinishing || it.isDestroyed }
        override val context: Context
            get() = this@BaseHlWebActivity

        override fun onTitleChanged(title: String) = this@BaseHlWebActivity.onTitleChanged(title)

        override fun onProgressChanged(progress: Int) = this@BaseHlWebActivity.onProgressChanged(progress)

        override fun onNetworkError(error: WebError) = onWebPageError(error)

        override fun onExternalUrlRequested(uri: Uri): Boolean = false

        override fun onFileChooserRequested(request: FileChooserRequest): Boolean = false
    }

    private val pageCallback = object : WebViewController.PageCallback {
        override fun onPageStarted(url: String?) = onWebPageStarted(url.orEmpty())

        override fun onPageFinished(url: String?) = onWebPageFinished(url.orEmpty())

        // Errors reach the host through WebViewHost.onNetworkError already.
        override fun onPageError(error: WebError) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageConfig = createWebPageConfig(intent)
        setUpContentView(pageConfig)
        val view = requireWebView()
        webView = view
        val webController = WebViewController(view, host, WebViewOptions(pageConfig))
        controller = webController
        webController.setPageCallback(pageCallback)
        webController.setLinkPageConfig(pageConfig) { config ->
            startActivity(HlWebActivityContract.createIntent(this, config))
        }
        webController.attach()
        val registry = JsBridgeRegistry(view, pageConfig.url)
        bridgeRegistry = registry
        registerAutoBridge(registry, pageConfig)
        registerManualBridge()
        webController.attachBridgeRegistry(registry)
        registry.install()
        onBackPressedDispatcher.addCallback(this) { backOrFinish() }
        webController.loadUrl(pageConfig.url)
    }

    /** 默认从 Intent 的 [HlWebActivityContract.EXTRA_CONFIG] 读取配置；没有时打开 Intent 的 data 地址。 */
    protected open fun createWebPageConfig(intent: Intent?): WebPageConfig =
        HlWebActivityContract.parseConfig(intent) ?: WebPageConfig(url = intent?.dataString.orEmpty())

    protected abstract fun setUpContentView(config: WebPageConfig)

    protected abstract fun requireWebView(): WebView

    /** H5 打开新页面的执行者；null 时 openH5Page 以 notImplemented 失败。 */
    protected open fun createRouteLauncher(): RouteLauncher? = null

    protected open fun registerAutoBridge(registry: JsBridgeRegistry, config: WebPageConfig) {
        BuiltinBridges.install(registry, config, ::backOrFinish, createRouteLauncher())
    }

    protected open fun registerManualBridge() {}

    /** WebView 能后退时后退，否则关闭页面。 */
    protected fun backOrFinish() {
        if (!onWebBackPressed()) finish()
    }

    protected open fun onTitleChanged(title: String?) {}

    protected open fun onProgressChanged(progress: Int) {}

    protected open fun onWebPageStarted(url: String) {}

    protected open fun onWebPageFinished(url: String) {}

    protected open fun onWebPageError(error: WebError) {}

    protected open fun onWebBackPressed(): Boolean = controller?.goBack() == true

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun onPause() {
        controller?.onPause()
        super.onPause()
    }

    @Deprecated("Forwarded to the file chooser of the WebView.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (controller?.onActivityResult(requestCode, resultCode, data) != true) {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @Deprecated("Forwarded to the file chooser of the WebView.")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (controller?.onRequestPermissionsResult(requestCode, permissions, grantResults) != true) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        bridgeRegistry?.destroy()
        bridgeRegistry = null
        controller?.destroy()
        controller = null
        webView = null
        super.onDestroy()
    }
}
