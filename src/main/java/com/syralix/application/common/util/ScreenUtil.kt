package com.syralix.application.common.util

import android.content.Context

/**
 * Screen sizes and dp conversion.
 */
object ScreenUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getString(context: Context, resId: Int): String = context.getString(resId)

    /** True on tablets: the smallest screen width is at least 600dp. */
    @JvmStatic
    fun isSw600(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
