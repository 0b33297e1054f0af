/*
 * Request envelope pairing a body of type T with sign and timestamp.
 */
package com.syralix.feedback.http.entites

data class BaseSignRequest<T>(
    val sign: String,
    val timestamp: Long,
    val body: T,
)
