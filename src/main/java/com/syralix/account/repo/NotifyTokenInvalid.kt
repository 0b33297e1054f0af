package com.syralix.account.repo

import com.syralix.account.AccountManager

/**
 * Tells the public listener first, then every inner listener with whether the logout came from the
 * user.
 */
internal fun notifyTokenInvalid(fromUser: Boolean) = AccountManager.options.apply {
    accountListener?.onLoginStateChanged(false)
    innerAccountListeners.forEach {
        it.onLoginStateChanged(false, fromUser)
    }
}
