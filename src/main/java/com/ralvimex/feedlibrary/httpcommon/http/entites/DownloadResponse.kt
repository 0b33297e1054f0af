/*
 * Package metadata for a download. packageDescription, fileUrl, upgradeType and advised are vars
 * that can change after parsing, and the other fields are fixed.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class DownloadResponse(
    val packageCode: String,
    val versionName: String,
    var packageDescription: String,
    val versionValue: Int,
    var fileUrl: String,
    val packageSize: Int,
    val fileMd5: String,
    var upgradeType: Int,
    var advised: Int
)
