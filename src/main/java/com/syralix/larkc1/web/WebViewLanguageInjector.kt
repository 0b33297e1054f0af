package com.syralix.larkc1.web

import android.net.Uri
import android.webkit.WebView
import org.json.JSONObject

/**
 * H5 页面语言：页面从 localStorage 的 lang 与地址的 lang 参数读取语言，应用内页面默认中文（cn）。
 */
object WebViewLanguageInjector {

    private const val DEFAULT_LANG = "cn"
    private const val LANG_PARAM = "lang"

    private val LANG_SCRIPT = """
        (function() {
            try {
                localStorage.setItem('lang', ${JSONObject.quote(DEFAULT_LANG)});
            } catch (error) {
            }
        })();
    """.trimIndent()

    /** Writes the default language into the page's localStorage; a null web view is skipped. */
    fun injectDefaultLang(webView: WebView?) {
        webView?.evaluateJavascript(LANG_SCRIPT, null)
    }

    /** Loads the address with the lang parameter added when it has none. */
    fun loadUrlWithDefaultLang(webView: WebView?, url: String) {
        webView ?: return
        val uri = Uri.parse(url)
        val target = if (uri.isHierarchical && uri.scheme?.startsWith("http") == true &&
            uri.getQueryParameter(LANG_PARAM) == null
        ) {
            uri.buildUpon().appendQueryParameter(LANG_PARAM, DEFAULT_LANG).build().toString()
        } else {
            url
        }
        webView.loadUrl(target)
    }
}
