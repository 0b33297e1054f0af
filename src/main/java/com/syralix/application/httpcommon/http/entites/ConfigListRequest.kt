/*
 * Immutable value type wrapping one non-null configKey string.
 */
package com.syralix.application.httpcommon.http.entites

data class ConfigListRequest(
    val configKey: String,
)
