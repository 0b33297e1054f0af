/*
 * Generic envelope that carries a single body of type T.
 */
package com.syralix.feedback.http.entites

data class BaseRequest<T>(
    val body: T,
)
