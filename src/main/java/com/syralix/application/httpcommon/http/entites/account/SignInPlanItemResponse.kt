/*
 * Models one day of a sign-in plan with nullable fields; date is typed Any so it may hold a list
 * or a string. isSameDate branches on date's runtime type to compare it with a calendar date, and
 * the debug methods expose that type and raw value.
 */
package com.syralix.application.httpcommon.http.entites.account

data class SignInPlanItemResponse(
    val weekDay: Int? = null,
    val date: Any? = null,
    val day: Int? = null,
    val point: Int? = null,
    val signInStatus: Int? = null,
    val msg: String? = null
) {
    companion object {
        private const val SIGN_IN_STATUS_SIGNED = 1
    }

    fun canSignIn(): Boolean {
        // Only status 1 blocks signing in, so null, 0 or any other value returns true.
        return signInStatus == null || signInStatus != SIGN_IN_STATUS_SIGNED
    }
    
    /**
     * 检查日期是否匹配（支持多种格式）
     * 
     * @param year 年
     * @param month 月（1-12）
     * @param dayOfMonth 日（1-31）
     * @return 是否匹配
     */
    fun isSameDate(year: Int, month: Int, dayOfMonth: Int): Boolean {
        return when (date) {
            // 如果是数组 [2025,12,16]
            is List<*> -> {
                // List items may be numbers or strings; a number like 16.9 is truncated to 16.
                val y = date.getOrNull(0)?.toIntOrNull()
                val m = date.getOrNull(1)?.toIntOrNull()
                val d = date.getOrNull(2)?.toIntOrNull()
                y == year && m == month && d == dayOfMonth
            }
            // 如果是字符串 "2025-12-16" 或 "[2025,12,16, 0,0,0.0]"
            is String -> {
                // 先尝试 ISO 格式 "2025-12-16"
                if (date.startsWith("$year-${month.toString().padStart(2, '0')}-${dayOfMonth.toString().padStart(2, '0')}")) {
                    // Month and day are zero-padded before the prefix test, so 2025, 3, 5 matches
                    // "2025-03-05" and also longer strings starting with it.
                    return true
                }
                // 再尝试解析数组格式字符串 "[2025,12,16, 0,0,0.0]"
                val components = date
                    .trim('[', ']')
                    .split(',')
                    .mapNotNull { it.trim().substringBefore('.').toIntOrNull() }
                // For "[2025,12,16, 0,0,0.0]" the pieces become 2025, 12, 16, 0, 0, 0, since the
                // fraction is dropped before parsing. A plain "2025-12-16" that missed the prefix
                // test yields no numbers and returns false.
                components.getOrNull(0) == year &&
                    components.getOrNull(1) == month &&
                    components.getOrNull(2) == dayOfMonth
            }
            else -> false
        }
    }
    
    /**
     * 获取 date 字段的类型名称（用于调试）
     */
    fun debugDateType(): String {
        return date?.javaClass?.name ?: "null"
    }
    
    /**
     * 获取 date 字段的原始值（用于调试）
     */
    fun debugDateValue(): String {
        return date?.toString() ?: ""
    }
    
    /**
     * Strings are parsed as whole base-10 numbers, so " 16" gives null; other types give null.
     */
    private fun Any?.toIntOrNull(): Int? {
        return when (this) {
            is Number -> this.toInt()
            // 显式传入进制，调用标准库的 String.toIntOrNull
            is String -> this.toIntOrNull(10)
            else -> null
        }
    }
}
