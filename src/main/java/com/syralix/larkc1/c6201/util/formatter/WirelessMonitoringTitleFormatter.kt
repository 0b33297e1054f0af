/*
 * Styles the first "(2.4G)" in a title with a smaller size and a color, returning a spannable
 * copy. Titles without the suffix come back unchanged.
 */
package com.syralix.larkc1.c6201.util.formatter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.syralix.larkc1.shared_resource.R

/**
 * 标题：为**首次**出现的 `(2.4G)` 后缀（6 字符）设置 8sp 字号和指定颜色。
 */
object WirelessMonitoringTitleFormatter {

    private const val SUFFIX = "(2.4G)"
    private const val SUFFIX_TEXT_SIZE_SP = 8

    fun formatEnglish2_4GSuffix(
        context: Context,
        value: CharSequence?,
        suffixColor: Int = ContextCompat.getColor(context, R.color.hl_ui_white_80)
    ): CharSequence {
        // Returns an empty string rather than null for null or empty input.
        if (value.isNullOrEmpty()) {
            return ""
        }
        val str = value.toString()
        // Only the first match is styled; in "Monitor (2.4G)" start is 8 and the spans cover 8 to
        // 14.
        val start = str.indexOf(SUFFIX)
        if (start < 0) {
            // The original CharSequence is returned, so its existing spans stay intact.
            return value
        }
        // Built from toString, so spans already on value are not carried into the result.
        val s = SpannableString(str)
        s.setSpan(
            AbsoluteSizeSpan(SUFFIX_TEXT_SIZE_SP, true),
            start, start + SUFFIX.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        s.setSpan(
            ForegroundColorSpan(suffixColor),
            start, start + SUFFIX.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return s
    }
}
