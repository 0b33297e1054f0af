package com.syralix.applib.webview.core

/**
 * 页面色彩模式。
 */
enum class WebTheme { LIGHT, DARK }
