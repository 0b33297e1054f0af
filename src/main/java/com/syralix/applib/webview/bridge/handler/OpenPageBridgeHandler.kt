/*
 * Bridge handler that turns an open-page call into an OpenPageRequest and hands it to the optional
 * RouteLauncher. The url is checked first, so a blank url fails with invalidPayload even when no
 * launcher is set. Only after the request is built does a missing launcher fail with
 * notImplemented.
 */
package com.syralix.applib.webview.bridge.handler

import com.syralix.applib.webview.bridge.core.BridgeError
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler

/**
 * 打开页面：校验 url 后把请求交给 [RouteLauncher]；未提供 launcher 时以 notImplemented 失败。
 */
class OpenPageBridgeHandler(
    private val routeLauncher: RouteLauncher? = null
) : JsBridgeHandler {
    override suspend fun handle(call: JsBridgeCall) {
        val url = call.payloadString("url")
        // A null, empty or whitespace-only url fails here.
        if (url.isNullOrBlank()) {
            call.fail(BridgeError.invalidPayload("url is required."))
            return
        }
        // 仅 url 必填，其它字段缺失时保持 null。
        val request = OpenPageRequest(
            url = url,
            hideHeader = call.payloadBooleanOrNull("hideHeader"),
            theme = call.payloadString("theme"),
            rawPayload = call.payload,
            showNativeLoading = call.payloadBooleanOrNull("showNativeLoading"),
            autoRepeat = call.payloadBooleanOrNull("autoRepeat")
        )
        val launcher = routeLauncher
        if (launcher == null) {
            call.fail(BridgeError.notImplemented)
            return
        }
        launcher.openPage(call.context, request)
    }
}
