/*
 * Immutable value holder: a packageCode plus integer upgradeType and advised.
 */
package com.syralix.application.httpcommon.entities

data class UpgradeTypeItem(
    val packageCode: String,
    val upgradeType: Int,
    val advised: Int
)
