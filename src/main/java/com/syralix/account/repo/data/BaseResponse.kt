/*
 * Generic response envelope in which success means the code equals HttpConst.CODE_OK, and the
 * check is available both as a method and as a property.
 */
package com.syralix.account.repo.data

import com.syralix.account.repo.HttpConst

data class BaseResponse<T>(
    val code: Int,
    val data: T? = null,
    val msg: String,
    val sign: String = "",
    val timestamp: Long = 0L
) {
    fun isSuccess() = code == HttpConst.CODE_OK

    /**
     * Without the JvmName, the property getter would compile to isSuccess() and clash with the
     * method of the same signature.
     */
    @get:JvmName("success")
    val isSuccess: Boolean get() = isSuccess()
}
