/*
 * Holds one configuration entry: key, value, version, update time and type.
 */
package com.syralix.application.httpcommon.http.entites

data class ConfigKeyResponseDetail(
    val configKey:String,
    val configValue:String,
    val version:String,

    val updateTime:Long,
    val configType:String
)
