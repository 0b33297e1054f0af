/*
 * Describes one package listed in a log report; only packageType is required.
 */
package com.syralix.feedback.http.entites

data class LogPackageInfo(
    val packageCode: String?,
    val versionName: String?,
    val packageType: Int,
    val description: String? = null
)
