package com.syralix.applib.webview.bridge.account

/**
 * 账号 JSBridge method 名称。
 */
object AccountBridgeMethod {
    /** 前端通过 JSBridge 请求 native 打开登录页。 */
    const val GO_LOGIN = "goLogin"
    /** 前端通过 JSBridge 请求 native 刷新宿主 token。 */
    const val REFRESH_TOKEN = "refreshToken"
    /** 前端通过 JSBridge 请求 native 打开宿主 App 页面。 */
    const val OPEN_APP_PAGE = "openAppPage"
}
