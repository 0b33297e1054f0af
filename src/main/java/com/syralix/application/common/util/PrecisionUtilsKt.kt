@file:JvmName("PrecisionUtilsKt")

package com.syralix.application.common.util

/**
 * Double 类型：调用 stripPrecision() 快速去除末尾精度
 */
fun Double.stripPrecision(decimalPlaces: Int = 5): Double {
    // Defaults to 5 places, not the 6 of stripTrailingPrecision; 2.1234567 gives 2.12345.
    return PrecisionUtils.stripTrailingPrecision(this, decimalPlaces)
}

/**
 * Float 类型：调用 stripPrecision() 快速去除末尾精度
 */
fun Float.stripPrecision(decimalPlaces: Int = 5): Float {
    // Widened to Double and narrowed back, so the Float result is the nearest Float to the
    // truncated value.
    return PrecisionUtils.stripTrailingPrecision(this, decimalPlaces)
}
