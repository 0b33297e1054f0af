/*
 * Data-class key whose generated equals and hashCode compare all six fields, kind and app version
 * code included.
 */
package com.syralix.larkc1.c6201.data.upgrade

data class C6201UpgradeSilenceKey(
    val kind: C6201UpgradePromptKind,
    val sn: String,
    val packageCode: String,
    val targetVersionValue: Int,
    val updateTimestamp: String,
    val appVersionCode: Int,
)
