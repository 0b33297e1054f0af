/*
 * Holds a Long code and String data, whereas BaseResponse uses an Int code.
 */
package com.syralix.larkc1.http.entites

data class SignKeyResponse (
    val code: Long,
    val data: String
)
