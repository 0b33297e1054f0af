/*
 * Request body that carries a single account ticket string.
 */
package com.syralix.account.repo.data.login

data class AccountTicketRequest(
    val accountTicket: String
)
