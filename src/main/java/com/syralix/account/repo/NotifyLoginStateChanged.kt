/*
 * Reports a logged-in state to the public account listener, then to each inner listener along with
 * the given token, and returns the shared options object.
 */
package com.syralix.account.repo

import com.syralix.account.AccountManager
import com.syralix.account.data.Options
import com.syralix.account.repo.data.login.AccountToken

internal fun HttpRepo.notifyLoginStateChanged(token: AccountToken?): Options {
    return AccountManager.options.apply {
        accountListener?.onLoginStateChanged(true)
        for (listener in getInnerAccountListeners()) {
            listener.onLoginStateChanged(true)
            listener.onTokenUpdate(token)
        }
    }
}
