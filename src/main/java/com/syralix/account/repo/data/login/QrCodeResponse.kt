/*
 * Result of a QR code scan: state, expiry time and linked account.
 */
package com.syralix.account.repo.data.login

/**
 * 二维码扫描结果数据类
 */
data class QrCodeResponse(
    val code: String,
    val state: Int,
    val expireTime: Long,
    val account: Account
) {
    /**
     * Compares against wall-clock milliseconds, so expireTime is in epoch milliseconds; an equal
     * time is not yet expired.
     */
    fun isExpired(): Boolean = System.currentTimeMillis() > expireTime
}
