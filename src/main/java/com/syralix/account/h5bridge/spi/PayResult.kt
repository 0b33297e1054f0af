/*
 * Carries a payment outcome back toward the H5 page. The status flags are derived from
 * resultStatus, and toJson builds the object to send, using action "payResult" when action is
 * blank.
 */
package com.syralix.account.h5bridge.spi

import org.json.JSONObject

/**
 * pay 回调数据。
 *
 * - [resultStatus]：统一取值 [PayResultStatus]。
 */
data class PayResult(
    val action: String = "payResult",
    val callbackId: String = "",
    val resultStatus: String,
    val memo: String = "",
    val productId: String = "",
    val transactionId: String = "",
    val receipt: String = "",
) {
    /**
     * These are exact string comparisons against the PayResultStatus codes, so any other code,
     * such as an empty or space-padded value, leaves all three flags false.
     */
    val isSuccess: Boolean get() = resultStatus == PayResultStatus.SUCCESS
    val isCancelled: Boolean get() = resultStatus == PayResultStatus.CANCELLED
    val isFailure: Boolean get() = resultStatus == PayResultStatus.FAILURE

    /** 做成可投递的 JSONObject（action 为空时用 "payResult"）。 */
    fun toJson(): JSONObject = JSONObject()
        .put("action", if (action.isBlank()) "payResult" else action)
        .put("callbackId", callbackId)
        .put("resultStatus", resultStatus)
        .put("memo", memo)
        .put("productId", productId)
        .put("transactionId", transactionId)
        .put("receipt", receipt)
}
