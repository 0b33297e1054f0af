package com.syralix.applib.webview.core

import android.webkit.WebView
import android.widget.FrameLayout

/**
 * [WebViewContainerFactory.create] 的创建结果：FrameLayout 根 + 子 [WebView]。
 */
data class WebViewContainer(
    val root: FrameLayout,
    val webView: WebView,
)
