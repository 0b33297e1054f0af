/*
 * Reports only the success or failure of an auth attempt, with no details.
 */
package com.syralix.account.number

interface NumberAuthCallback {

    fun onAuthSuccess()

    fun onAuthFailed()
}
