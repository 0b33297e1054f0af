/*
 * Registers the three account bridge methods on a registry, each with a handler built around the
 * same host delegate. Only the openAppPage handler also gets the close callback.
 */
package com.syralix.applib.webview.bridge.account

import com.syralix.applib.webview.bridge.core.JsBridgeRegistry

/**
 * 账号 JSBridge 注册入口。
 */
object AccountBridges {

    /**
     * 注册账号相关 JSBridge 能力。
     */
    fun install(
        registry: JsBridgeRegistry,
        delegate: AccountBridgeDelegate,
        fallbackClose: () -> Unit,
    ) {
        registry.register(
            method = AccountBridgeMethod.GO_LOGIN,
            handler = GoLoginHandler(delegate),
            sendResponse = false,
        )
        // No sendResponse argument here, so the registry default applies; this handler replies
        // itself through call.success or call.fail.
        registry.register(
            method = AccountBridgeMethod.REFRESH_TOKEN,
            handler = RefreshTokenHandler(delegate),
        )
        registry.register(
            method = AccountBridgeMethod.OPEN_APP_PAGE,
            handler = OpenAppPageHandler(delegate, fallbackClose),
            sendResponse = false,
        )
    }
}
