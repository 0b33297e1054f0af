/*
 * Hosts a WebView that loads one URL passed in through fragment arguments. addWebViewFragment
 * stores the URL in a Bundle under BUNDLE_KEY_URL and adds the fragment to a container.
 * onCreateView builds and configures the WebView, and onViewCreated reads the URL back and loads
 * it. The WebView is destroyed in onDestroyView, and lifecycle callbacks are passed to an
 * analytics tracking helper.
 */
package com.syralix.serviceterms

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class SimpleWebViewFragment  : Fragment() {
    /**
     * Assigned in onCreateView, so the later !! uses depend on that callback having run first.
     */
    private var webView: WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        webView = WebView(requireContext())
        configWebView(webView!!)
        return webView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // With no arguments or an empty URL nothing is loaded and the WebView stays blank.
        if (bundle != null) {
            val url = bundle.getString(BUNDLE_KEY_URL)
            if (!TextUtils.isEmpty(url)) {
                JSHookAop.loadUrl(webView!!, url!!)
                webView!!.loadUrl(url)
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun configWebView(webView: WebView) {
        val settings = webView.settings
        // JavaScript and DOM storage let script-driven pages render. Wide viewport with overview
        // mode fits the page width to the screen, and pinch zoom works while the on-screen buttons
        // stay hidden.
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.databaseEnabled = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = object : WebViewClient() {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (webView != null) {
            webView!!.destroy()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        const val BUNDLE_KEY_URL = "bundle_key_url"
        fun addWebViewFragment(
            fragmentManager: FragmentManager,
            id: Int,
            url: String
        ) {
            // Arguments are attached before commit so that onViewCreated finds the URL. commit
            // only schedules the transaction, so the fragment is not yet added when this returns.
            val webViewFragment = SimpleWebViewFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_KEY_URL, url)
            webViewFragment.arguments = bundle
            fragmentManager.beginTransaction()
                .add(id, webViewFragment)
                .commit()
        }
    }
}
