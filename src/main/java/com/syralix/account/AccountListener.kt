/*
 * Callbacks for login-state changes and account info updates, which may be null.
 */
package com.syralix.account

import com.syralix.account.data.AccountInfo

interface AccountListener {
    fun onLoginStateChanged(isLogin: Boolean)
    fun onAccountInfoChanged(accountInfo: AccountInfo?)
}
