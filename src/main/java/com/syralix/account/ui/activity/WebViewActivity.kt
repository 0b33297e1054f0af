/*
 * Shows the page named by the "url" intent extra in a WebView that also handles its own in-page
 * navigation. The settings enable JavaScript, DOM storage and databases, fit wide pages to the
 * screen and turn off caching. Every load is first reported to JSHookAop and then performed by the
 * WebView. Back presses step through the WebView's history first, and the WebView is destroyed
 * along with the activity.
 */
package com.syralix.account.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebSettings.LayoutAlgorithm
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syralix.account.base.BaseActivity
import com.syralix.account.databinding.AcActivityWebviewBinding
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class WebViewActivity :
    BaseActivity<AcActivityWebviewBinding>(AcActivityWebviewBinding::inflate) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = binding.webview
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // LOAD_NO_CACHE fetches every resource from the network instead of using cached responses.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.layoutAlgorithm = LayoutAlgorithm.SINGLE_COLUMN
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            // Returning true tells the WebView that the app handles the navigation itself, and the
            // link is then loaded into the same view after passing through JSHookAop, like the
            // first load.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.run {
                    // With a null request the safe call yields null, whose toString() is the text
                    // "null", and that text is what gets loaded.
                    val mainUrl = request?.url.toString()
                    JSHookAop.loadUrl(view, mainUrl)
                    loadUrl(mainUrl)
                }
                return true
            }
        }
        // Without this extra no page is loaded at all.
        val url = intent.getStringExtra("url")
        url?.let {
            JSHookAop.loadUrl(binding.webview, url)
            binding.webview.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // Back leaves the activity only once the WebView has no earlier page in its history.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webview.destroy()
    }
}
