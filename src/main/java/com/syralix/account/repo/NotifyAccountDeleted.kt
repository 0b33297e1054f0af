/*
 * Reports a logged-out state to the public account listener, then to each inner listener, which
 * also gets a true flag and a null token.
 */
package com.syralix.account.repo

import com.syralix.account.AccountManager
import com.syralix.account.data.Options

internal fun HttpRepo.notifyAccountDeleted(): Options {
    return AccountManager.options.apply {
        accountListener?.onLoginStateChanged(false)
        for (listener in getInnerAccountListeners()) {
            listener.onLoginStateChanged(false, true)
            listener.onTokenUpdate(null)
        }
    }
}
