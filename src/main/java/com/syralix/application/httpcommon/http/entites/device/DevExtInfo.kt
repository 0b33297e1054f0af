/*
 * Pairs a device serial and model with its info value; reportTimestamp defaults to creation-time
 * epoch milliseconds.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DevExtInfo(
    val deviceSn: String,
    val productModel: String,
    val infoValue: DevInfoValue,
    val reportTimestamp: Long = System.currentTimeMillis()
)
