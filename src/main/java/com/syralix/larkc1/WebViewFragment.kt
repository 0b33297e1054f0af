package com.syralix.larkc1

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import com.syralix.application.common.base.BaseFragment
import com.syralix.larkc1.databinding.FragmentWebviewBinding
import com.syralix.larkc1.web.WebViewLanguageInjector

/**
 * A web page in a fragment: loads the "url" argument into the binding's web view once the view is
 * created; subclasses set their clients in configureWebViewBeforeLoad.
 */
open class WebViewFragment(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> FragmentWebviewBinding
) : BaseFragment<FragmentWebviewBinding>(inflate) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // SafeWebView holds no web view when the system one could not be created.
        val webView = binding.webView.webView ?: return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        configureWebViewBeforeLoad(webView)
        arguments?.getString("url")?.takeIf { it.isNotBlank() }?.let {
            WebViewLanguageInjector.loadUrlWithDefaultLang(webView, it)
        }
    }

    protected open fun configureWebViewBeforeLoad(webView: WebView) {
    }

    /** Goes one page back in the web view's history, if it has one. */
    fun goBack() {
        val webView = binding.webView.webView ?: return
        if (webView.canGoBack()) {
            webView.goBack()
        }
    }

    override fun onDestroyView() {
        binding.webView.webView?.destroy()
        super.onDestroyView()
    }
}
