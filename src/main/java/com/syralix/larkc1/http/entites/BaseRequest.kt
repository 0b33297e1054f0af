/*
 * Generic envelope that pairs a body of any type T with a sign and a Long timestamp.
 */
package com.syralix.larkc1.http.entites

data class BaseRequest<T>(
        val sign: String,
        val timestamp: Long,
        val body: T
)
