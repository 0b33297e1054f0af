/*
 * Upgrade details where every field is nullable and most default to null; deviceSn alone is
 * mutable, so callers can assign it afterwards.
 */
package com.syralix.application.httpcommon.http.entites

data class UpgradeResponse(
    val packageCode: String?,
    val packageDescription: String?=null,
    val packageDescriptionEn: String?=null,
    val versionValue: Int?,
    val upgradeType: Int?=null,
    val minSupportedAppVersion: String?=null,
    val advised: Int?=null,
    val updateTimestamp: String?=null,

    var deviceSn: String?= null
)
