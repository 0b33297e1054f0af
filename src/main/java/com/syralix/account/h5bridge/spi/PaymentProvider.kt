package com.syralix.account.h5bridge.spi

/**
 * Native 支付服务 SPI。
 *
 * - [pay] 发起支付，完成后把结果通过 [PaymentCallback] 回传。
 */
interface PaymentProvider {

    /**
     * 发起支付。
     * @param request 支付参数。
     * @param callback 回传点（失败走 [PaymentCallback.onFailure]）。
     */
    fun pay(request: PayRequest, callback: PaymentCallback)

    /**
     * Both success and cancellation arrive through onSuccess, told apart by resultStatus;
     * onFailure carries only a message.
     */
    interface PaymentCallback {
        fun onSuccess(result: PayResult)

        /** @param error 错误描述 */
        fun onFailure(error: String)
    }
}
