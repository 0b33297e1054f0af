/*
 * Handles goLogin by passing the call's activity, which may be null, straight to the delegate's
 * openLoginPage; the handler sends no reply itself.
 */
package com.syralix.applib.webview.bridge.account

import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler

/**
 * goLogin 请求处理器。
 *
 * 打开登录页。
 */
class GoLoginHandler(
    private val delegate: AccountBridgeDelegate,
) : JsBridgeHandler {
    override suspend fun handle(call: JsBridgeCall) {
        delegate.openLoginPage(call.activity)
    }
}
