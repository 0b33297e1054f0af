/*
 * Wraps a single config key string.
 */
package com.syralix.application.httpcommon.http.entites

data class ConfigKey(
    val configKey:String
)
