/*
 * Carries packageCode and integer versionValue; only deviceSn may be null.
 */
package com.syralix.application.httpcommon.http.entites

data class UpgradeRequest(
    val deviceSn: String?,
    val packageCode: String,
    val versionValue: Int
)
