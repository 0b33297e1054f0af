/*
 * Carries a numeric code and a string data payload from a response.
 */
package com.syralix.application.httpcommon.http.entites

data class SignKeyResponse(
    val code: Long,
    val data: String,
)
