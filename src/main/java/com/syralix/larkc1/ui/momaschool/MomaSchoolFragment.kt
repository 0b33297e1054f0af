/*
 * Shows a web page in a WebViewFragment under a light theme. The page URL is passed in the
 * fragment arguments. While HLMainActivity reports this page as selected, back presses are
 * captured for web navigation. On page start and finish, a default-language script is injected.
 * When Util.isOverseas() is true, a style is also added after load to stop horizontal scrolling.
 */
package com.syralix.larkc1.ui.momaschool

import android.graphics.Bitmap
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.R
import com.syralix.larkc1.WebViewFragment
import com.syralix.larkc1.databinding.FragmentWebviewBinding
import com.syralix.larkc1.ui.connect.HLMainActivity
import com.syralix.larkc1.web.WebViewLanguageInjector

/**
 * The inflater is cloned with a ContextThemeWrapper so only this fragment's views get
 * MomaSchoolWebViewLightTheme, not the whole activity.
 */
class MomaSchoolFragment : WebViewFragment({ inflater, container, attachToRoot ->
    FragmentWebviewBinding.inflate(
        inflater.cloneInContext(
            ContextThemeWrapper(inflater.context, R.style.MomaSchoolWebViewLightTheme)
        ),
        container,
        attachToRoot
    )
}) {

    companion object {
        private const val TAG = "MomaSchoolFragment"

        fun newInstance(url: String): MomaSchoolFragment {
            return MomaSchoolFragment().apply {
                arguments = Bundle().apply {
                    // Stored in arguments under "url", so the value survives fragment recreation.
                    putString("url", url)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        setupBackHandler()
    }

    private fun setupBackHandler() {
        // Passing the fragment as owner ties the callback to its lifecycle, so it is removed when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isCurrentMomaSchoolPage()) {
                        // Disabling first makes the re-dispatch skip this callback and reach the
                        // next handler or the activity default; otherwise it would call itself
                        // again. Re-enabling keeps it active for later presses.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    } else {
                        goBack()
                    }
                }
            }
        )
    }

    private fun isCurrentMomaSchoolPage(): Boolean {
        // False when the host is not HLMainActivity, so back then passes through.
        return (activity as? HLMainActivity)?.isMomaSchoolPageSelected == true
    }

    override fun configureWebViewBeforeLoad(webView: WebView) {
        // Assigning a new client replaces any earlier one on this WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The script is injected at start and again at finish, so it applies early and
                // again once the document has loaded.
                WebViewLanguageInjector.injectDefaultLang(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                WebViewLanguageInjector.injectDefaultLang(view)
                if (Util.isOverseas()) {
                    fixHorizontalOverflow(view)
                }
            }
        }
    }

    /**
     * 在页面加载完成后注入一段样式，禁止 html/body 产生横向滚动，
     * 并给页面各容器限定最大宽度，避免超出视口。
     */
    private fun fixHorizontalOverflow(webView: WebView?) {
        webView ?: return
        // The style element is reused by its id, so repeated page-finish calls update one element
        // instead of stacking new ones.
        val css = """
            (function() {
              var style = document.getElementById('moma-school-overflow-fix');
              if (!style) {
                style = document.createElement('style');
                style.id = 'moma-school-overflow-fix';
                document.head.appendChild(style);
              }
              style.textContent = 'html,body{max-width:100vw!important;overflow-x:hidden!important;}' +
                '.psc-header,.mobile-overlay,.mobile-sheet,.mobile-sheet-content,.psc-home,.psc-container,.footer{max-width:100vw!important;overflow-x:hidden!important;box-sizing:border-box!important;}';
            })();
        """.trimIndent()
        // The null callback means the script's result is discarded.
        webView.evaluateJavascript(css, null)
    }
}
