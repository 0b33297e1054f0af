package com.syralix.applib.webview.bridge.handler

import android.content.Context

/**
 * 打开页面的托管方执行者。
 *
 * SDK 不代为打开页面，由使用方根据 [OpenPageRequest] 自行决定如何打开。
 * 由 [OpenPageBridgeHandler] 使用；未提供时该行为以
 * [com.syralix.applib.webview.bridge.core.BridgeError.notImplemented] 失败。
 */
interface RouteLauncher {
    /**
     * Receives the call's context and the parsed request; optional fields stay null when absent.
     */
    suspend fun openPage(context: Context, request: OpenPageRequest)
}
