package com.syralix.account.h5bridge.spi

/**
 * pay 请求载荷。
 *
 * - [payType]：支付方式，见 [PayType]；未知值时 [payTypeEnum] 为 null。
 * - [orderString]：订单串。
 */
data class PayRequest(
    val action: String = "pay",
    val payType: String,
    val orderString: String,
    val callbackId: String = "",
) {
    /**
     * Recomputed on every read; an unrecognised or blank payType yields null, so callers must
     * handle that case.
     */
    val payTypeEnum: PayType? get() = PayType.fromValue(payType)
}
