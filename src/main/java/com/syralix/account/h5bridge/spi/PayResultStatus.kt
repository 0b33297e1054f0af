package com.syralix.account.h5bridge.spi

/**
 * 统一 resultStatus 取值。
 *
 * - [SUCCESS] 9000：支付成功。
 * - [CANCELLED] 6001：用户取消。
 * - [FAILURE] 4000：支付失败。
 */
object PayResultStatus {
    /**
     * Values are strings, not ints, because resultStatus is compared and serialised as a string.
     */
    const val SUCCESS = "9000"
    const val CANCELLED = "6001"
    const val FAILURE = "4000"
}
