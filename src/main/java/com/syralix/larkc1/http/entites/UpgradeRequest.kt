/*
 * Carries a package code and numeric version for an upgrade request.
 */
package com.syralix.larkc1.http.entites

data class UpgradeRequest(
    val packageCode: String,
    val versionValue: Int
)
