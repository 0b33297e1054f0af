/*
 * Pairs an integer event id with an optional, untyped payload.
 */
package com.syralix.account.data

data class AccountEvent(val eventId: Int, val data: Any?=null) {
    companion object {
        const val EVENT_BIND_SNACK_SUCCESS = 1
    }

}
