/*
 * Shows a product manual web page whose URL arrives as an intent extra, switching between a
 * WebView and a no-network view. onCreate reads the URL, sets up system-bar insets, the views and
 * the WebView, then either loads the page or shows the no-network view; a blank URL closes the
 * activity at once. While the activity is started, a connectivity broadcast receiver (registered
 * in onStart, removed in onStop) switches to the no-network view when the network is lost.
 * Regaining the network never reloads the page by itself, so recovery goes through the refresh
 * button. Both the system back gesture and the title bar back button step through the WebView
 * history before closing.
 */
package com.syralix.larkc1.c6201.ui.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.databinding.ActivityProductManualWebBinding
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class ProductManualWebActivity : AppCompatActivity() {

    private lateinit var binding: ActivityProductManualWebBinding

    /**
     * Stays empty if the extra is missing; initData treats an empty or blank value as a reason to
     * finish.
     */
    private var manualPageUrl: String = ""
    /**
     * Lets repeated onStart or onStop calls skip a second registration, or skip unregistering a
     * receiver that is not registered, which would throw.
     */
    private var isNetworkReceiverRegistered = false

    /**
     * Reacts only to losing the network; a broadcast that reports a working network changes
     * nothing.
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (!DeviceDataManager.isNetworkAvailable(this@ProductManualWebActivity)) {
                showNoNetworkState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductManualWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be read before initData, which checks it.
        manualPageUrl = intent.getStringExtra(EXTRA_MANUAL_PAGE_URL).orEmpty()
        // Runs after setContentView because it needs the inflated binding views.
        initEdgeToEdgeAdapter()
        initView()
        initData()
    }

    override fun onStart() {
        super.onStart()
        registerNetworkChangeReceiver()
        // Catches a network loss that happened while the receiver was unregistered, for example
        // while the activity was stopped.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            showNoNetworkState()
        }
    }

    override fun onStop() {
        unregisterNetworkChangeReceiver()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Keeps the WebView's own pause and resume in step with the activity.
        binding.webView.onResume()
    }

    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Stops loading and clears the cache before calling destroy, because the WebView must not
        // be used after destroy.
        binding.webView.run {
            stopLoading()
            settings.javaScriptEnabled = false
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    private fun initView() {
        // Tied to this activity's lifecycle, so the callback is active only while the activity is
        // started.
        onBackPressedDispatcher.addCallback(this,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackNavigation()
                }
            })

        binding.titleBarView.setTitle(getString(R.string.title_product_brochure))
        // Uses the same back handling as the system back callback.
        binding.titleBarView.leftView.setOnClickListener { view ->
            handleBackNavigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Retries only if the network is back; otherwise the no-network view stays.
        binding.viewProductManualNoNet.btnRefresh.setOnClickListener { view ->
            retryLoadManualPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        initWebView()
    }

    /**
     * 统一处理标题栏、WebView 和无网态视图的系统栏安全区。
     * 状态栏只给标题栏留白；WebView 和无网态视图添加底部导航栏安全区。
     */
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // Display cutout mode needs API 28. SHORT_EDGES lets content extend into cutouts on the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The status bar inset is added only as the title bar's margin. The WebView and the
        // no-network view get bottom navigation-bar padding instead.
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.webView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.viewProductManualNoNet.root)
    }

    private fun initData() {
        if (manualPageUrl.isBlank()) {
            finish()
            return
        }

        // With no network, the page is never requested; the user must tap refresh.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            showNoNetworkState()
            return
        }
        loadManualPage()
    }

    private fun initWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            loadsImagesAutomatically = true
            allowFileAccess = false
            // Every load goes to the network, so an offline load fails instead of showing a cached
            // copy.
            cacheMode = WebSettings.LOAD_NO_CACHE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        binding.webView.webViewClient = object : WebViewClient() {
            // 所有链接都在当前 WebView 内打开。
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning true stops the WebView from handling the navigation itself. The
                // explicit loadUrl, after the analytics hook call, opens every link in this same
                // WebView.
                JSHookAop.loadUrl(view, request.url.toString())
                val targetUrl = request.url.toString()
                view.loadUrl(targetUrl)
                return true
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only a main-frame error while offline switches views. Subresource errors, or
                // errors while the network is up, leave the WebView showing whatever it rendered.
                if (request.isForMainFrame && !DeviceDataManager.isNetworkAvailable(this@ProductManualWebActivity)) {
                    showNoNetworkState()
                }
            }
        }
    }

    private fun loadManualPage() {
        // Guards calls from retryLoadManualPage, which does not check the URL itself.
        if (manualPageUrl.isBlank()) {
            return
        }

        // Hides the no-network view first, so only one of the two views is visible.
        binding.viewProductManualNoNet.root.isVisible = false
        binding.webView.isVisible = true
        JSHookAop.loadUrl(binding.webView, manualPageUrl)
        binding.webView.loadUrl(manualPageUrl)
    }

    private fun retryLoadManualPage() {
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            // Shows a toast and keeps the no-network view instead of starting a load that would
            // fail.
            AcToastUtils.showShortToast(getString(R.string.network_is_error))
            showNoNetworkState()
            return
        }
        loadManualPage()
    }

    private fun showNoNetworkState() {
        // Stops a half-loaded page from loading on behind the hidden WebView.
        binding.webView.stopLoading()
        binding.webView.isVisible = false
        binding.viewProductManualNoNet.root.isVisible = true
    }

    private fun handleBackNavigation() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    private fun registerNetworkChangeReceiver() {
        if (isNetworkReceiverRegistered) {
            return
        }
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 the exported state can be passed when registering; here the receiver is
        // marked not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                networkChangeReceiver,
                filter,
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(networkChangeReceiver, filter)
        }
        isNetworkReceiverRegistered = true
    }

    private fun unregisterNetworkChangeReceiver() {
        if (!isNetworkReceiverRegistered) {
            return
        }
        unregisterReceiver(networkChangeReceiver)
        isNetworkReceiverRegistered = false
    }

    companion object {
        private const val EXTRA_MANUAL_PAGE_URL = "extra_manual_page_url"

        /**
         * Entry point for callers. A blank URL returns without starting anything, matching the
         * check in initData.
         */
        fun start(context: Context, manualPageUrl: String) {
            if (manualPageUrl.isBlank()) {
                return
            }
            val intent = Intent(context, ProductManualWebActivity::class.java).apply {
                putExtra(EXTRA_MANUAL_PAGE_URL, manualPageUrl)
                // startActivity from a context that is not an activity needs NEW_TASK.
                if (context !is android.app.Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }
}
