/*
 * Holds one app upgrade prompt: the response and its level, with optional description, package
 * code, version value and timestamp.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.httpcommon.http.entites.UpgradeResponse

data class C6201AppUpgradePrompt(
    val response: UpgradeResponse,
    val level: C6201UpgradePromptLevel,
    val description: String?,
    val packageCode: String?,
    val targetVersionValue: Int?,
    val updateTimestamp: String?
)
