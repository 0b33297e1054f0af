package com.syralix.account.repo.data

data class ResultResponse(
    val code: Int,
    val msg: String
) {
    /**
     * Same 200-only rule as BaseResponse, so a converted response keeps its success state.
     */
    fun isSuccess() = code == 200

    @get:JvmName("success")
    val isSuccess: Boolean get() = isSuccess()
}
