/*
 * One configuration entry. configValue is nullable, so callers must handle a missing value.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class ConfigResponse(
    val configKey: String,
    val configValue: String?,
    val configType: Int,
    val version: Int,
    val updateTime: Long
)
