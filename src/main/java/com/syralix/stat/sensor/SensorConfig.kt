package com.syralix.stat.sensor

/**token配置配置文件
 * debug
 * overseas
 */
data class SensorConfig(val isDebug: Boolean, val isOversea: Boolean, val schema: String, val host: String)
