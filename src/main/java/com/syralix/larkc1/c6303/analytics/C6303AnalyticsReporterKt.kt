/*
 * Supplies the user ID and country values that the reporter reads again for every event's common
 * fields.
 */
@file:JvmName("C6303AnalyticsReporterKt")

package com.syralix.larkc1.c6303.analytics

import com.syralix.account.AccountManager
import java.util.Locale

private const val TAG = "C6303Analytics"

/**
 *  用户id
 */
private const val FIELD_USER_ID = "user_ID"


/**
 * 解析"用户ID"字段值
 *
 * 策略：
 *   1. 取账号 ID 并去除首尾空白（保留原始 String 类型，不转整型）
 *   2. 无账号信息则返回空字符串
 */
internal fun resolveUserIdValue(): String {
    // A missing account or account ID gives "".
    return AccountManager.getAccountInfo()?.accountId?.trim() ?: ""
}

/**
 * 解析"国家"字段值
 */
internal fun resolveCountryValue(): String {
    // Gives the default locale's region code, such as "US", or "" if the locale has none.
    return Locale.getDefault().country
}
