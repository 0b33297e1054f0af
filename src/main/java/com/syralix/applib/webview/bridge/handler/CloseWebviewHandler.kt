/*
 * Bridge handler that ignores the call's payload and runs the host's back-or-finish action to
 * leave the WebView.
 */
package com.syralix.applib.webview.bridge.handler

import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler

/**
 * 退出当前WebView：调用宿主提供的回退/结束动作。
 */
class CloseWebviewHandler(
    private val backOrFinish: () -> Unit
) : JsBridgeHandler {
    override suspend fun handle(call: JsBridgeCall) {
        backOrFinish()
    }
}
