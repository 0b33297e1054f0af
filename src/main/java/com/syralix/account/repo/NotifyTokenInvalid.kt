/*
 * Reports the logged-out state to the account listener, and with fromUser to each inner listener.
 */
package com.syralix.account.repo

import com.syralix.account.AccountManager

internal fun notifyTokenInvalid(fromUser: Boolean) = AccountManager.options.apply {
    accountListener?.onLoginStateChanged(false)
    getInnerAccountListeners().forEach {
        it.onLoginStateChanged(false, fromUser)
    }
}
