package com.syralix.applib.webview.bridge.account

/**
 * openAppPage 的 JSBridge 参数映射后的路由数据。
 */
data class OpenAppPageRoute(
    val version: Int = 1,
    val action: String = "openPage",
    val target: String,
    val parameters: Map<String, Any?>? = null,
    val closeWebView: Boolean = false,
)
