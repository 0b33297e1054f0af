/*
 * Builds a full-size FrameLayout root holding one full-size WebView. Both are filled with the
 * caller's background color, so the same color shows behind and inside the page area.
 */
package com.syralix.applib.webview.core

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * 创建 WebView 容器：铺满的 FrameLayout 根，内嵌同底色的 [WebView]。
 */
internal object WebViewContainerFactory {

    fun create(context: Context, backgroundColor: Int): WebViewContainer {
        return WebViewContainer(
            root = FrameLayout(context).apply {
                setBackgroundColor(backgroundColor)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            },
            webView = WebView(context).apply {
                setBackgroundColor(backgroundColor)
                // With clipToPadding off, content can draw into any padding later applied to the
                // WebView instead of being cut off at it.
                setClipToPadding(false)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            },
        ).also { (root, webView) -> root.addView(webView) }
    }
}
