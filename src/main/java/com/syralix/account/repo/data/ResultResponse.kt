/*
 * Code-and-message result that counts as success when the code equals HttpConst.CODE_OK, with the
 * property getter renamed to success so it does not clash with isSuccess().
 */
package com.syralix.account.repo.data

import com.syralix.account.repo.HttpConst

data class ResultResponse(
    val code: Int,
    val msg: String
) {
    fun isSuccess() = code == HttpConst.CODE_OK

    @get:JvmName("success")
    val isSuccess: Boolean get() = isSuccess()
}
