/*
 * Holds an upgrade reply's package code and version; both may be null.
 */
package com.syralix.larkc1.http.entites

data class UpgradeResponse(
 val packageCode: String?,
 val versionValue: Int?
)
