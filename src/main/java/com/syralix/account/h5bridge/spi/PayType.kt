/*
 * Maps a raw payType string to a supported payment method by its canonical value or an alias,
 * ignoring case.
 */
package com.syralix.account.h5bridge.spi

import java.util.Locale

/**
 * payType 支持值（大小写不敏感）。
 *
 * - [ALIPAY]：支付宝
 * - [WECHAT]：微信支付
 * - [PAYPAL]
 * - [GOOGLEPLAY]：Google Play 内购；别名兼容 "googlepay"
 */
enum class PayType(val value: String, vararg val aliases: String) {
    ALIPAY("alipay"),
    WECHAT("wechat"),
    PAYPAL("paypal"),
    GOOGLEPLAY("googleplay", "googlepay");

    companion object {
        fun fromValue(value: String?): PayType? {
            if (value.isNullOrBlank()) return null
            // Trimming and lowercasing with Locale.US turn " GooglePay " into "googlepay", which
            // matches GOOGLEPLAY through its alias.
            val v = value.trim().lowercase(Locale.US)
            return entries.firstOrNull { it.value == v || v in it.aliases }
        }
    }
}
