package com.syralix.account.h5bridge.spi

/**
 * H5 -> App 的 OpenAppPage 请求载荷。
 *
 * - [target]：目标页 key，例如 "home" / "orderDetail" / "deviceDetail" / "feedbackDetail" / "addCamera" / "web"
 * - [parameters]：目标页所需参数（可空）
 * - [closeWebView]：是否在路由完成后关闭当前 WebView（默认 false）
 */
data class OpenAppPageRoute(
    val version: Int = 1,
    val action: String = "openPage",
    val target: String,
    val parameters: Map<String, Any?>? = null,
    val closeWebView: Boolean = false,
)
