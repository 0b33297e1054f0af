/*
 * Receives the auth page's results: a user cancel or a request to switch to another login type.
 */
package com.syralix.account.number.ui

interface INumberAuthUICallback {
    fun onUserCancel()
    fun goLogin(type: Int)
}
