/*
 * Pairs a request body of any type with a sign and timestamp.
 */
package com.syralix.application.httpcommon.http.entites

data class BaseRequest<T>(
    val sign:String,
    val timestamp:Long,
    val body:T
)
