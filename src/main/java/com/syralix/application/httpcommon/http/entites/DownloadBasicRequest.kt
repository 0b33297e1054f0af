/*
 * Immutable value pairing a package code with an integer version.
 */
package com.syralix.application.httpcommon.http.entites

data class DownloadBasicRequest(
    val packageCode: String,
    val versionValue: Int,
)
