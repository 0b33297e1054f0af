package com.syralix.applib.webview.core

/**
 * WebView 网络错误信息的封装。
 * @property code 错误码
 * @property description 错误描述文本
 * @property failingUrl 触发错误的 URL
 */
data class WebError(
    val code: Int,
    val description: String?,
    val failingUrl: String?
)
