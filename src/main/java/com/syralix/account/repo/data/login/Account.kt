/*
 * Holds an account's nickname and head icon URL.
 */
package com.syralix.account.repo.data.login

data class Account(
    val nickName: String,
    val headIconUrl: String,
)
