/*
 * Refreshes the account token when a web page asks, writes the new token into the page's cookies,
 * and returns it. handle needs an active account and a non-blank local token before it calls
 * refreshTokenWithLock. On success it reads the stored token back and passes it to resolveToken.
 */
package com.syralix.account.h5bridge

import android.util.Log
import com.syralix.account.AccountManager
import com.syralix.applib.webview.bridge.core.BridgeError
import com.syralix.applib.webview.bridge.core.JsBridgeCall
import com.syralix.applib.webview.bridge.core.JsBridgeHandler
import com.syralix.applib.webview.cookie.CookieInjector
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * 主动刷新令牌：刷新成功回 `{accessToken}`，
 * 刷新失败回 nativeError("refreshToken failed")。
 *
 * 刷新带 10 秒超时，到点返回失败。
 */
internal class RefreshTokenHandler : JsBridgeHandler {

    private companion object {
        private const val TAG = "HollyAccount_RefreshTokenHandler"
        private const val REFRESH_TOKEN_TIMEOUT_MS = 10_000L
    }

    override suspend fun handle(call: JsBridgeCall) {
        // This token is read before the active check and passed to refreshTokenWithLock as the
        // token being replaced.
        val staleToken = AccountManager.getAccountToken()?.token
        if (!AccountManager.isAccountActive()) {
            call.fail(BridgeError.nativeError("refreshToken failed"))
            return
        }
        if (staleToken.isNullOrBlank()) {
            // 本地 token 不可用时直接失败。
            call.fail(BridgeError.nativeError("refreshToken failed"))
            return
        }
        // runCatching also traps exceptions from the refresh, and getOrNull turns them into null,
        // the same as a timeout.
        val freshToken = runCatching {
            withTimeoutOrNull(REFRESH_TOKEN_TIMEOUT_MS) {
                if (AccountManager.refreshTokenWithLock(staleToken)) {
                    // After a true result the new token is read back from AccountManager, because
                    // the refresh call returns only a Boolean.
                    AccountManager.getAccountToken()?.token
                } else {
                    null
                }
            }
        }.getOrNull()

        if (!freshToken.isNullOrBlank()) {
            resolveToken(call, freshToken)
            return
        }

        Log.w(TAG, "refreshToken: silent refresh failed.")
        call.fail(BridgeError.nativeError("refreshToken failed"))
    }

    private fun resolveToken(call: JsBridgeCall, token: String) {
        // Cookies are updated only when the WebView has a URL. With a null URL the token is still
        // returned to the page.
        call.webView.url?.let { CookieInjector.updateTokenCookies(it, token) }
        call.success(JSONObject().put("accessToken", token))
    }
}
