package com.syralix.applib.webview.bridge.account

import android.app.Activity

/**
 * 账号相关 JSBridge 能力的宿主实现接口。
 */
interface AccountBridgeDelegate {
    /**
     * 打开登录页。
     */
    fun openLoginPage(activity: Activity?)

    /**
     * 静默刷新 token。
     * @return 新 token，失败返回 null
     */
    suspend fun silentRefreshToken(): String?

    /**
     * 打开 App 页面。
     * @param route JSBridge 参数映射后的页面路由
     * @return true 表示宿主已处理，false 表示未处理
     */
    fun openAppPage(route: OpenAppPageRoute): Boolean
}
