/*
 * Package version details, where fileUrl alone is declared var, so it can be reassigned after
 * construction.
 */
package com.syralix.larkc1.http.entites

data class DownloadResponse (
        val packageCode: String,
        val versionName: String,
        val packageDescription: String,
        val versionValue: Int,
        var fileUrl: String,
        val packageSize: Int,
        val fileMd5: String
)
