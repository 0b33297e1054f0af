/*
 * Shows a product manual web page in a WebView and switches to a no-network panel whenever
 * connectivity is missing. The URL arrives as an intent extra set by start. onCreate reads it,
 * sets up insets, back handling and the WebView, then either loads the page or shows the offline
 * panel. A connectivity broadcast receiver, registered in onStart and removed in onStop with a
 * flag guarding both, switches to the offline panel when the network drops, and the refresh button
 * reloads only once the network is back. Back presses walk the WebView history before finishing.
 */
package com.syralix.larkc1.c6303.ui.setting.controller

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6303.databinding.ActivityProductManualWeb6303Binding
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * 说明书页面。
 */
class ProductManualWeb6303Activity : AppCompatActivity() {

    companion object {
        private const val EXTRA_MANUAL_PAGE_URL = "extra_manual_page_url"

        /**
         * A blank URL is dropped silently, so no screen opens; a non-Activity context has no task
         * of its own, so FLAG_ACTIVITY_NEW_TASK is added for it.
         */
        fun start(context: Context, manualPageUrl: String) {
            if (manualPageUrl.isBlank()) {
                return
            }
            val intent = Intent(context, ProductManualWeb6303Activity::class.java).apply {
                putExtra(EXTRA_MANUAL_PAGE_URL, manualPageUrl)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityProductManualWeb6303Binding

    private var manualPageUrl: String = ""
    /**
     * Tracks registration so repeated onStart and onStop calls neither register the receiver twice
     * nor unregister one that is not registered, which would throw IllegalArgumentException.
     */
    private var isNetworkReceiverRegistered = false

    /**
     * 监听网络变化，断网时展示无网络页。
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        // Reacts only to losing the network; when the network returns nothing reloads until the
        // user taps refresh.
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (!DeviceDataManager.isNetworkAvailable(this@ProductManualWeb6303Activity)) {
                showNoNetworkState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductManualWeb6303Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, which initData treats as blank and finishes the
        // screen.
        manualPageUrl = intent.getStringExtra(EXTRA_MANUAL_PAGE_URL).orEmpty()
        initEdgeToEdgeAdapter()
        initView()
        // initData runs after initView so the WebView settings and client are in place before the
        // first load.
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Checks again here because the network may have dropped while the screen was stopped,
        // when no receiver was registered to see the broadcast.
        registerNetworkChangeReceiver()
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
        binding.webView.onResume()
    }

    override fun onPause() {
        binding.webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Stops any load and turns off JavaScript before destroy so no page script runs during
        // teardown; clearCache(true) also removes the disk cache.
        binding.webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    private fun initView() {
        // The callback is tied to this activity's lifecycle, and both system back and the title
        // bar's left view go through handleBackNavigation.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackNavigation()
                }
            }
        )
        binding.titleBarView.setTitle(getString(R.string.product_brochure))
        binding.titleBarView.leftView.setOnClickListener { view ->
            handleBackNavigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.viewProductManualNoNet.btnRefresh.setOnClickListener { view ->
            retryLoadManualPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        initWebView()
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display cutout mode exists only from API 28, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.webView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(
            binding.viewProductManualNoNet.root
        )
    }

    private fun initData() {
        // With no URL there is nothing to show, so the screen closes before any load starts.
        if (manualPageUrl.isBlank()) {
            finish()
            return
        }
        if (DeviceDataManager.isNetworkAvailable(this)) {
            loadManualPage()
        } else {
            showNoNetworkState()
        }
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
            allowFileAccess = true
            // LOAD_NO_CACHE sends every load to the network rather than serving a stored copy.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            setMediaPlaybackRequiresUserGesture(false)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        binding.webView.webViewClient = object : WebViewClient() {
            // Every link is loaded in this same WebView, and returning true stops the system from
            // handing it to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val targetUrl = request.url.toString()
                JSHookAop.loadUrl(view, targetUrl)
                view.loadUrl(targetUrl)
                return true
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only a main-frame failure with the network down shows the offline panel; a
                // failing sub-resource, or any error while the network is up, leaves the page
                // visible.
                if (request.isForMainFrame &&
                    !DeviceDataManager.isNetworkAvailable(this@ProductManualWeb6303Activity)
                ) {
                    showNoNetworkState()
                }
            }
        }
    }

    private fun loadManualPage() {
        if (manualPageUrl.isBlank()) {
            return
        }
        // Reverses showNoNetworkState by hiding the offline panel and showing the WebView before
        // the load begins.
        binding.viewProductManualNoNet.root.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        JSHookAop.loadUrl(binding.webView, manualPageUrl)
        binding.webView.loadUrl(manualPageUrl)
    }

    private fun retryLoadManualPage() {
        // Without a network the retry shows a toast and keeps the offline panel instead of
        // starting a load that would fail.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(R.string.network_error))
            showNoNetworkState()
            return
        }
        loadManualPage()
    }

    private fun showNoNetworkState() {
        // stopLoading halts an in-flight load so it does not keep running behind the hidden
        // WebView.
        binding.webView.stopLoading()
        binding.webView.visibility = View.GONE
        binding.viewProductManualNoNet.root.visibility = View.VISIBLE
    }

    private fun handleBackNavigation() {
        // After following two links inside the manual, two back presses return to the first page
        // and a third finishes the activity.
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
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // From API 33 a runtime receiver must state whether it is exported; RECEIVER_NOT_EXPORTED
        // still receives system broadcasts, while other apps cannot send to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(networkChangeReceiver, intentFilter)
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
}
