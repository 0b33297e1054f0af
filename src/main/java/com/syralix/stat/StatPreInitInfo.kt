package com.syralix.stat

/**
 * 第三方事件统计预初始化信息
 *
 */
data class StatPreInitInfo(
    val devicePackageCode: String,
    val deviceSn: String,
    val versionValue: String,
    val type: StatType,
    val appKey: String,
    val channel: String,
    val customCrash: Boolean = false,
    val isDebug: Boolean = false
)
