/*
 * Asks the delegate for a silent token refresh, bounded by a ten-second timeout. When no token
 * comes back, the call fails. Otherwise the handler updates the WebView's token cookies for its
 * current URL and answers with the new token.
 */
package com.syralix.applib.webview.bridge.account

import com.syralix.applib.webview.bridge.core.BridgeError
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import com.syralix.applib.webview.cookie.CookieInjector
import com.syralix.applib.webview.core.WebLog
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * refreshToken 请求处理器。
 *
 * 静默刷新 token，有超时保护，刷新成功后同步更新 WebView cookie。
 */
class RefreshTokenHandler(
    private val delegate: AccountBridgeDelegate,
) : JsBridgeHandler {

    private companion object {
        private const val REFRESH_TOKEN_TIMEOUT_MS = 10_000L
    }

    override suspend fun handle(call: JsBridgeCall) {
        // A timeout, a thrown exception and a null result all end up as null here, so they share
        // the failure path below.
        val newToken = runCatching {
            withTimeoutOrNull(REFRESH_TOKEN_TIMEOUT_MS) {
                delegate.silentRefreshToken()
            }
        }.getOrNull()

        // A blank token is treated the same as a failed refresh.
        if (newToken.isNullOrBlank()) {
            WebLog.warn("refreshToken: silent refresh failed.")
            call.fail(BridgeError.nativeError("refreshToken failed"))
            return
        }

        // 更新 WebView 中的 token cookie
        call.webView.url?.let { url ->
            CookieInjector.updateTokenCookies(url, newToken)
        }

        call.success(JSONObject().put("accessToken", newToken))
    }
}
