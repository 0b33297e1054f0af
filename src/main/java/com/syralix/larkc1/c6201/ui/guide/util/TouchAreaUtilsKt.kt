/*
 * Converts an Int dp count to pixels using the display density, truncating any fraction.
 */
@file:JvmName("TouchAreaUtilsKt")

package com.syralix.larkc1.c6201.ui.guide.util

import android.content.Context

/**
 * 扩展函数：dp 转 px
 */
fun Int.dpToPx(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}
