/*
 * Wraps the Long ids of account files for a batch delete.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

data class AccountFileDeleteListRequest(
    val ids: List<Long>
)
