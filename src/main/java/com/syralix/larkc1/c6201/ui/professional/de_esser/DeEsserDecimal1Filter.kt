/*
 * Limits the threshold field to a signed number with at most one decimal digit and five
 * characters. It checks the text the edit would produce, after the locale's decimal separator is
 * mapped to '.'.
 */
package com.syralix.larkc1.c6201.ui.professional.de_esser

import android.text.InputFilter
import android.text.Spanned
import java.util.Locale

class DeEsserDecimal1Filter(
    private val locale: Locale = Locale.getDefault()
) : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Builds the whole text as it would read after the edit, because source holds only the
        // inserted part.
        val result = StringBuilder()
            .append(dest?.subSequence(0, dstart) ?: "")
            .append(source?.subSequence(start, end) ?: "")
            .append(dest?.subSequence(dend, dest.length) ?: "")
            .toString()

        // Five characters fit the widest value, e.g. "-60.0".
        if (result.length > 5) return ""

        // What: 过滤文本期间将小数点分隔符规范化为 '.'。
        // Why: 不同地区使用 ',' 等符号。
        val normalized = normalizeDeEsserThresholdInput(result, locale)
        if (normalized.count { it == '-' } > 1 ||
            normalized.count { it == '-' } == 1 && normalized.first() != '-'
        ) {
            return ""
        }
        if (normalized.count { it == '.' } > 1) return ""
        if (normalized.count { it == '.' } == 1) {
            val dotIndex = normalized.indexOf('.')
            if (dotIndex == 0) return ""
            if (dotIndex == 1 && normalized.startsWith("-")) return ""
            val after = normalized.substring(dotIndex + 1)
            if (after.length > 1) return ""
        }
        // Returning null keeps the edit as typed, with its own separator, while an empty string
        // drops the inserted text.
        return if (normalized.matches(Regex("^-?\\d*\\.?\\d?$"))) null else ""
    }
}
