/*
 * A bridge handler that opens the native login page from the calling activity. It ignores the
 * call's payload.
 */
package com.syralix.account.h5bridge

import android.content.Context
import com.syralix.account.AccountManager
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler

/**
 * 原生登录注册页桥：调用 [AccountManager.openLoginPage] 触发原生登录流程。
 */
internal class GoLoginHandler : JsBridgeHandler {
    override suspend fun handle(call: JsBridgeCall) {
        AccountManager.openLoginPage(call.activity as Context)
    }
}
