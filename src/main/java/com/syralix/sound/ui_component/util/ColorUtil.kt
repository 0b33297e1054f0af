/*
 * Builds an ARGB color int from a 3- or 6-digit hex string and a 0..1 alpha, replacing any alpha
 * the parsed color had.
 */
package com.syralix.sound.ui_component.util

import android.graphics.Color

object ColorUtil {
    /**
     * 将十六进制颜色值转换为带透明度的Color Int
     * @param hexColor 十六进制颜色值(如"#FF0000"或"FF0000")
     * @param alpha 透明度(0.0~1.0)
     * @return 带透明度的Color Int
     * @throws IllegalArgumentException 如果颜色格式无效或透明度值不在0~1范围内
     */
    fun hexToColorInt(hexColor: String, alpha: Float): Int {
        require(alpha in 0f..1f) { "Alpha值必须在0.0到1.0之间" }

        val cleanHex = hexColor.replace("^#".toRegex(), "")
        val fullHex = when (cleanHex.length) {
            // The 3-digit form doubles each digit, so "F80" becomes "FF8800"; any other length,
            // including 8-digit ARGB, is rejected.
            3 -> cleanHex.map { "$it$it" }.joinToString("")
            6 -> cleanHex
            else -> throw IllegalArgumentException("无效的颜色格式: $hexColor")
        }

        val color = Color.parseColor("#$fullHex")
        // Alpha is truncated, not rounded: 0.5 gives 127 (0x7F).
        val alphaInt = (alpha * 255).toInt() and 0xFF
        val r = Color.red(color) shl 16
        val g = Color.green(color) shl 8
        val b = Color.blue(color)

        return (alphaInt shl 24) or r or g or b
    }
}
