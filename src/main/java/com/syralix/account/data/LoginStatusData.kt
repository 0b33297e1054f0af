/*
 * Immutable login outcome: a success flag plus message, both compared by equals.
 */
package com.syralix.account.data

data class LoginStatusData(val success: Boolean, val message: String)
