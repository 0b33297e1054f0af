/*
 * Receives account changes: new account info, a new token (either may be null) and login-state
 * flips.
 */
package com.syralix.account.inner

import com.syralix.account.data.AccountInfo
import com.syralix.account.repo.data.login.AccountToken

interface InnerAccountListener {

    fun onAccountInfoChanged(accountInfo: AccountInfo?)

    fun onTokenUpdate(token: AccountToken?)

    fun onLoginStateChanged(isLogin: Boolean, fromUser: Boolean = false)
}
