/*
 * Carries an SMS code; the scene defaults to VALIDATION_ACCOUNT unless given.
 */
package com.syralix.account.repo.data.login

data class TicketRequest(
    val smsCode: String,
    val verifyCodeScene: String = "VALIDATION_ACCOUNT"
)
