/*
 * Builds its WebView in code inside a FrameLayout, so a failing WebView constructor leaves an
 * empty container instead of a crash. Callers check isAvailable before using webView.
 */
package com.syralix.larkc1.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * 在代码里创建 WebView，避免系统 WebView 初始化异常导致崩溃：失败时不添加 WebView，webView 保持为 null。
 */
 class SafeWebView @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var webView: WebView? = null
        private set

    init {
        try {
            val view = WebView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
            // webView is set only after addView succeeds and its setter is private, so a non-null
            // webView is always a child filling this layout.
            addView(view)
            webView = view
        } catch (throwable: Throwable) {
            // WebView 不可用时保持 webView 为 null
        }
    }

    val isAvailable: Boolean
        get() = webView != null
}
