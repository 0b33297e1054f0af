package com.syralix.account.repo.data

data class BaseResponse<T>(
    val code: Int,
    val data: T,
    val msg: String,
    val sign: String,
    val timestamp: Long
) {
    /**
     * Only 200 counts as success; any other code, including other 2xx, is a failure.
     */
    fun isSuccess() = code == 200
}
