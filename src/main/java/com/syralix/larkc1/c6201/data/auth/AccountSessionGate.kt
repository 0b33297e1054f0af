/*
 * Decides whether the account session can be used. It returns true at once when the account is
 * active; otherwise it refreshes the token only if a non-blank local token exists, then checks
 * activity again. When showDialog is true, either failure path opens the user info screen, while
 * null and false do not.
 */
package com.syralix.larkc1.c6201.data.auth

import com.syralix.account.AccountManager
import com.syralix.util.LogUtil

object AccountSessionGate {
    private const val TAG = "AccountSessionGate"

    suspend fun checkAndRefreshLogin(showDialog: Boolean? = null): Boolean {
        if (AccountManager.isAccountActive()) {
            LogUtil.d(TAG) { "AccountManager.isAccountActive" }
            return true
        } else {
            val token = AccountManager.getAccountToken()
            LogUtil.i(TAG) {
                "PresetSwitchTrace: gate inactive, showDialog=$showDialog, hasToken=${!token?.token.isNullOrBlank()}, expireIn=${token?.expireIn ?: -1L}, now=${System.currentTimeMillis()}"
            }
        }
        // The token is read again here rather than reusing the one that was logged; a null token
        // object and a blank token both skip the refresh.
        if (AccountManager.getAccountToken()?.token.isNullOrBlank()) {
            LogUtil.d(TAG) { "no local token, skip refresh" }
            if (showDialog == true) {
                AccountManager.showUserInfo()
                LogUtil.w(TAG) { "PresetSwitchTrace: gate showUserInfo launched (no token path)" }
            }
            return false
        }
        val isRefreshSuccess = AccountManager.refreshTokenWithLock()
        LogUtil.d(TAG) { "isRefreshSuccess: $isRefreshSuccess" }
        if (!isRefreshSuccess) {
            if (showDialog == true) {
                AccountManager.showUserInfo()
                LogUtil.w(TAG) { "PresetSwitchTrace: gate showUserInfo launched (refresh failed path)" }
            }
            return false
        }
        // A successful refresh is not treated as success on its own; the result is whatever the
        // activity check reports afterwards.
        return AccountManager.isAccountActive()
    }
}
