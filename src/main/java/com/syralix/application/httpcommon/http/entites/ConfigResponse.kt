/*
 * Immutable value holding one config entry; only configValue may be null.
 */
package com.syralix.application.httpcommon.http.entites

data class ConfigResponse(
    val configKey: String,
    val configValue: String?,
    val configType: Int,
    val version: Int,
    val updateTime: Long
)
