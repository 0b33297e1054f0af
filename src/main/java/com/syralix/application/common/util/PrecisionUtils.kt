package com.syralix.application.common.util

import java.math.BigDecimal
import java.math.RoundingMode

object PrecisionUtils {

    /**
     * 去除浮点数末尾精度（保留高效浮点数 + 修复浮点误差）
     * @param value 原始浮点数（Double/Float）
     * @param decimalPlaces 保留的小数位数（默认6位，兼顾精度和效率）
     * @return 去除末尾精度后的浮点数（类型与输入一致）
     */
    @JvmOverloads
    fun stripTrailingPrecision(value: Double, decimalPlaces: Int = 6): Double {
        // 1. 特殊值直接返回（NaN/无穷大无精度问题）
        if (value.isNaN() || value.isInfinite()) return value

        // 2. 绝对值小于最小精度单位时直接返回 0
        val pow = Math.pow(10.0, -decimalPlaces.toDouble())
        // Values below 10^-decimalPlaces become 0.0; with 6 places, 0.0000004 gives 0.0.
        if (Math.abs(value) < pow) return 0.0

        // 3. 用 BigDecimal 提取有效数字，自动去除末尾精度
        val bd = BigDecimal.valueOf(value)
        // 4. 保留指定位数（RoundingMode.DOWN 精准截断，RoundingMode.HALF_UP 四舍五入）
        val scaledBd = bd.setScale(decimalPlaces, RoundingMode.DOWN)
        // 5. 转回 Double（保持高效的浮点数类型）
        return scaledBd.toDouble()
    }

    /**
     * 重载方法：支持 Float 类型
     */
    @JvmOverloads
    fun stripTrailingPrecision(value: Float, decimalPlaces: Int = 6): Float {
        // 特殊值直接返回
        if (value.isNaN() || value.isInfinite()) return value

        // 转成 Double 处理（避免 Float 精度丢失），再转回 Float
        return stripTrailingPrecision(value.toDouble(), decimalPlaces).toFloat()
    }
}
