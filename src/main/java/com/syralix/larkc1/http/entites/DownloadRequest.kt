/*
 * Request payload that names a package by packageCode and an Int versionValue.
 */
package com.syralix.larkc1.http.entites

data class DownloadRequest(
        val packageCode: String,
        val versionValue: Int,
)
